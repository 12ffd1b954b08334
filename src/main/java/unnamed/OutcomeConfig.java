/*
 * Lazily created configuration singleton whose overrides branch on the integer code in data.a or
 * on the type argument. Codes 15 and 300 to 399 form one group: a returns the stored placement, f
 * stores the placement value from data.c, and b calls cu3.a().a(0) instead of a(1). getInstance
 * builds the instance under the class lock and calls c() once.
 */
package unnamed;

public class OutcomeConfig extends pr3 {
	public static OutcomeConfig instance;

	public OutcomeConfig() {
		u = "outcome";
		t = 3;
		v = "RV";
		placement = "";
	}

	public static synchronized OutcomeConfig getInstance() {
		if (instance == null) {
			instance = new OutcomeConfig();
			instance.c();
		}
		return instance;
	}

	@Override
	public String a(final int type) {
		if(type == 15 || (type >= 300 && type < 400)) {
			return placement;
		}

		return "";
	}

	@Override
	public int b(final xo3 data) {
		if(data.a == 15 || (data.a >= 300 && data.a < 400)) {
			return cu3.a().a(0);
		}

		return cu3.a().a(1);
	}

	@Override
	public void c(final xo3 data) {
		if(data.a == 1203) {
			cu3.a().b(1);
		} else if(data.a == 305) {
			cu3.a().b(0);
		}
	}

	@Override
	public boolean d(final xo3 data) {
		// Returns true only for these nine codes.
		switch(data.a) {
			case 14:
			case 514:
			case 305:
			case 1003:
			case 1005:
			case 1203:
			case 1010:
			case 1301:
			case 1302:
				return true;
		}

		return false;
	}

	@Override
	public void f(final xo3 data) {
		if((data.a == 15) || (data.a >= 300 && data.a < 400)) {
			placement = data.c.optString("placement");
		}
	}

	@Override
	public void b() {
		w.add(1001);
		w.add(1209);
		w.add(1210);
		w.add(1211);
	}

	@Override
	public boolean g(xo3 data) {
		return false;
	}

	@Override
	public boolean h(xo3 data) {
		return data.a == 305;
	}

	public String placement;
}
