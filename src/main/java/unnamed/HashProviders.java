/*
 * Supplies Duplicable hashers: the shared SeedRandom default, a stateless deterministic mixer, and
 * one that maps every input to 0. Calling a HashMode constant returns the matching hasher.
 */
package unnamed;

import java.util.concurrent.Callable;

/** 提供哈希器的工具类. */
public final class HashProviders {
    public static HashMode mode;

    /** 返回随机化的哈希器. */
    public static Duplicable defaultHasher() {
        return SeedRandom.INSTANCE;
    }

    /** 选择哈希器的方式. */
    public enum HashMode implements Callable<Duplicable> {
        RANDOM {
            @Override
            public Duplicable call() throws Exception {
                return defaultHasher();
            }
        },
        DETERMINISTIC {
            @Override
            public Duplicable call() {
                return MURMUR_HASHER;
            }
        },
        NONE {
            @Override
            public Duplicable call() {
                return zeroHasher();
            }
        }
    }

    /** 使用 Murmur3 32 位终结混合的确定性哈希器. */
    public static final Duplicable MURMUR_HASHER =
      new Duplicable() {
        @Override
        public int indexAt(int value) {
          // Each xor-shift and multiply step moves high bits into the low ones, and the int
          // arithmetic wraps on overflow; an input of 0 still maps to 0.
          int h = value ^ (value >>> 16);
          h *= 0x85ebca6b;

          h = h ^ (h >>> 13);
          h *= 0xc2b2ae35;

          return h ^ (h >>> 16);
        }

        @Override
        public Duplicable clone() {
          // Holds no state, so the same instance serves as its own copy.
          return this;
        }
      };

    /** 始终返回 0 的哈希器. */
    @Deprecated
    public static Duplicable zeroHasher() {
      // Builds a new instance on each call; every input yields 0.
      return new Duplicable() {
        @Override
        public int indexAt(int value) {
          return 0;
        }

        @Override
        public Duplicable clone() {
          return this;
        }
      };
    }
}
