/*
 * Static lookup tables, filled once when the class is first initialized. Three tag-name
 * collections sort element names of an XML-like markup: inline or block, which names count as
 * headers, and which names each container maps to. knownTags is derived from those collections.
 * genreParents folds many alternative genre codes onto codes that genreTranslations holds, and
 * genreTranslations gives each of those codes Russian and English display names. There are no
 * methods; all work happens in the static block, where knownTags may be built only after the three
 * tag collections it reads have been assigned.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;

/**
 * Final class made only of public static final fields, with no declared constructor, so callers
 * read the tables directly, for example GenreTables.knownTags. Every field is assigned once, in
 * the static initializer, which the JVM runs on the first active use of the class, such as the
 * first read of any of these fields from outside. Reading even a small tag set therefore builds
 * all tables, including both large genre maps. If that block throws, the JVM reports
 * ExceptionInInitializerError and later uses of the class fail with NoClassDefFoundError.
 */
public final class GenreTables {
    /**
     * Set of the eleven tag names classed as inline, such as "emphasis", "strong" and "image". It
     * shares no name with blockTags, so a name found here is never also a block tag, and a caller
     * that checks both sets gets one answer. Its members become knownTags keys in the static
     * block. It must be assigned before the loop that builds knownTags, because that loop reads it
     * through the lgroup array, and an unassigned static field would still be null there.
     */
    public static final Set<String> inlineTags;
    /**
     * Set of the seventeen tag names classed as block-level, from "annotation" through "v". Each
     * of the twelve childTags keys and both headerTags names is among them, so any tag with a
     * childTags entry, or any header, is also a block tag. A key added to childTags but not here
     * would break that containment. knownTags would still gain the new name, because the static
     * block also walks childTags.keySet().
     */
    public static final Set<String> blockTags;
    /**
     * Map from twelve container tag names to arrays of tag names. Nine keys, among them "body",
     * "p", "section" and "title", map to the one-element array {"p"}. "td" and "th" each map to an
     * array holding only their own name, and "tr" maps to {"tr", "td", "th"}. Example:
     * childTags.get("tr")[2] is "th". childTags.get("stanza") is null, because "stanza" is a block
     * tag with no entry here, so a caller must handle a missing key before indexing the array.
     */
    public static final Map<String, String[]> childTags;
    /**
     * The two names "subtitle" and "title". Both are block tags and also childTags keys mapping to
     * {"p"}, so no header is an inline tag. This set adds nothing to knownTags, because the static
     * block builds that map only from inlineTags, blockTags and the childTags keys. A header name
     * added here but kept out of blockTags and childTags would therefore not be a knownTags key.
     */
    public static final Set<String> headerTags;
    /**
     * Map whose keys and values are the same string, so get(name) returns the name itself for a
     * known tag and null for anything else. It is filled from the union of inlineTags, blockTags
     * and the childTags keys, and the shown sets give it 28 entries: 11 inline plus 17 block,
     * since every childTags key is already a block tag. Example: get("strong") gives "strong" and
     * get("bold") gives null. The stored object is the HashMap built in the static block.
     */
    public static final Map<String, String> knownTags;
    // Genre code -> {Russian names, English names}
    public static final HashMap<String, String[][]> genreTranslations;
    // Alternative genre code -> genre code used in genreTranslations
    public static final HashMap<String, String> genreParents;

    static {
        // Kotlin's ArraysKt.toSet turns the literal array into a Set, so membership uses equals on
        // the exact string. Every name is lowercase and some contain a hyphen, such as
        // "empty-line". A caller must pass names with the same case and spelling: "Strong" or
        // "emptyline" is not a member. This set and the next two collections must be in place
        // before the knownTags loop further down, which iterates all three.
        inlineTags = ArraysKt.toSet(new String[]{"a", "br", "date", "emphasis", "empty-line", "image",
                "strikethrough", "strong", "style", "sub", "sup"});
        // Built the same way as inlineTags. Besides "p", "section" and "title", it lists table
        // structure names ("table", "tr", "td", "th"), verse names ("poem", "stanza", "v") and
        // "text-author". The three assignments that feed the knownTags loop can come in any order
        // among themselves, but all of them must come before that loop.
        blockTags = ArraysKt.toSet(new String[]{"annotation", "body", "cite", "code", "epigraph", "p", "poem",
                "section", "stanza", "subtitle", "table", "td", "text-author", "th", "title", "tr", "v"});
        // Each TuplesKt.to call makes a Kotlin Pair of a tag name and a String array, and
        // AppUtilsKt.mapOf combines the twelve pairs into the Map. All twelve keys are distinct,
        // so no entry is shadowed by a later one with the same key. "tr" is the only key with more
        // than one value. The "td" and "th" arrays repeat their own key, so looking a child name
        // up again here returns that same array.
        childTags = AppUtilsKt.mapOf(TuplesKt.to("body", new String[]{"p"}),
                TuplesKt.to("cite", new String[]{"p"}),
                TuplesKt.to("code", new String[]{"p"}),
                TuplesKt.to("epigraph", new String[]{"p"}),
                TuplesKt.to("p", new String[]{"p"}), TuplesKt.to("poem", new String[]{"p"}),
                TuplesKt.to("section", new String[]{"p"}),
                TuplesKt.to("subtitle", new String[]{"p"}), TuplesKt.to("td", new String[]{"td"}),
                TuplesKt.to("th", new String[]{"th"}), TuplesKt.to("title", new String[]{"p"}),
                TuplesKt.to("tr", new String[]{"tr", "td", "th"}));
        // Only "subtitle" and "title", both of which appear earlier in blockTags and childTags.
        // The knownTags loop does not read this set, so moving this statement among the others
        // changes nothing in knownTags.
        headerTags = ArraysKt.toSet(new String[]{"subtitle", "title"});
        // Scratch map filled by the nested loop and only then stored in knownTags. Filling a local
        // and assigning the final field once at the end means the field is set only after the map
        // is complete.
        HashMap<String, String> ldMap = new HashMap<>();
        // Raw Set array of the three name sources, in the order inline, block, childTags keys.
        // Each put stores a name under itself, so the order of sources only decides which put
        // writes first. The final map is the same for any order. The raw element type is why the
        // loop below needs an explicit String cast.
        Set[] lgroup = new Set[]{inlineTags, blockTags, childTags.keySet()};
        // The bound 3 is written out rather than taken from lgroup.length. If a fourth source is
        // added to lgroup, this number must be raised too, or the new set is skipped. A bound
        // larger than the array would throw ArrayIndexOutOfBoundsException while the class is
        // being initialized.
        for (int i = 0; i < 3; i++) {
            // Takes one source set per pass: with the shown data, 11 names on the first pass, 17
            // on the second and 12 on the third, giving 40 puts for 28 distinct keys.
            Set group = lgroup[i];
            // Raw Iterator over a raw Set, so each element comes out as Object. Because every key
            // is stored under itself, the iteration order inside a set has no effect on the
            // resulting map. The loop only reads the sets and never removes from them.
            for (Iterator it = group.iterator(); it.hasNext(); ) {
                // The cast succeeds because every element of the three sources is a String
                // literal. A non-String element in any of them would throw ClassCastException
                // here, during class initialization.
                String key = (String) it.next();
                // The key and the value are the same string. On the third pass, each of the 12
                // childTags keys is already present from blockTags, so each put replaces an entry
                // with an identical one and the size stays at 28.
                ldMap.put(key, key);
            }
        }
        // Stores the filled map. Because it is assigned inside the static initializer, any thread
        // that reads knownTags after class initialization finishes sees the map with all its
        // entries; the JVM completes initialization before other threads can use the class.
        knownTags = ldMap;
        // The Russian and English rows of a value are independent arrays of one or two names each.
        // A second entry is often a broader category. Example: sf_history gives {"Альтернативная
        // история", "Фантастика и Фэнтези"} and {"Alternative history", "Fiction & Fantasy"}.
        // sf_action has one Russian name but two English ones, while comp_hard has two Russian
        // names and only "Hardware". A caller that wants the main name reads index 0 of the chosen
        // row; reading index 1 without checking the row length can throw
        // ArrayIndexOutOfBoundsException. Some codes share names, such as "sci_economy" and
        // "economy", or "ref_ref" and "reference" in English.
        genreTranslations = AppUtilsKt.mapOf(
                TuplesKt.to("sf_history", new String[][]{new String[]{"Альтернативная история", "Фантастика и Фэнтези"},
                        new String[]{"Alternative history", "Fiction & Fantasy"}}),
                TuplesKt.to("sf_action", new String[][]{new String[]{"Боевая фантастика и фэнтези"},
                        new String[]{"Action", "Fiction & Fantasy"}}),
                TuplesKt.to("sf_epic", new String[][]{new String[]{"Эпическая фантастика и фэнтези"},
                        new String[]{"Epic fiction & fantasy"}}),
                TuplesKt.to("sf_heroic", new String[][]{new String[]{"Героическая фантастика и фэнтези"},
                        new String[]{"Heroic fiction & fantasy"}}),
                TuplesKt.to("sf_detective", new String[][]{new String[]{"Детективная фантастика и фэнтези"},
                        new String[]{"Detective fiction & fantasy"}}),
                TuplesKt.to("sf_cyberpunk", new String[][]{new String[]{"Киберпанк", "Фантастика и Фэнтези"},
                        new String[]{"Cyberpunk fiction & fantasy"}}),
                TuplesKt.to("sf_space", new String[][]{new String[]{"Космическая фантастика и фэнтези"},
                        new String[]{"Space fiction & fantasy"}}),
                TuplesKt.to("sf_social", new String[][]{new String[]{"Социально-психологическая фантастика и фэнтези"},
                        new String[]{"Social-philosophical fiction & fantasy"}}),
                TuplesKt.to("sf_horror", new String[][]{new String[]{"Ужасы и Мистика", "Фантастика и Фэнтези"},
                        new String[]{"Horror & mystic", "Fiction & Fantasy"}}),
                TuplesKt.to("sf_humor", new String[][]{new String[]{"Юмористическая фантастика и фэнтези"},
                        new String[]{"Humor", "Fiction & Fantasy"}}), TuplesKt.to("sf_fantasy", new String[][]{new String[]{
                        "Фэнтези и Фантастика"}, new String[]{"Fantasy"}}),
                TuplesKt.to("sf", new String[][]{new String[]{"Научная фантастика и фэнтези"},
                        new String[]{"Science Fiction"}}),
                TuplesKt.to("det_classic", new String[][]{new String[]{"Классический детектив"},
                        new String[]{"Classical detectives"}}), TuplesKt.to("det_police", new String[][]{new String[]{
                        "Полицейский детектив"}, new String[]{"Police Stories"}}),
                TuplesKt.to("det_action", new String[][]{new String[]{"Боевик", "Триллеры и детективы"},
                        new String[]{"Action", "Detectives & Thrillers"}}), TuplesKt.to("det_irony", new String[][]{new String[]{
                        "Иронический детектив"}, new String[]{"Ironical detectives"}}),
                TuplesKt.to("det_history", new String[][]{new String[]{"Исторический детектив"},
                        new String[]{"Historical detectives"}}), TuplesKt.to("det_espionage", new String[][]{new String[]{
                        "Шпионский детектив"}, new String[]{"Espionage detectives"}}),
                TuplesKt.to("det_crime", new String[][]{new String[]{"Криминальный детектив"},
                        new String[]{"Crime detectives"}}), TuplesKt.to("det_political", new String[][]{new String[]{
                        "Политический детектив"}, new String[]{"Political detectives"}}),
                TuplesKt.to("det_maniac", new String[][]{new String[]{"Маньяки", "Триллеры и детективы"},
                        new String[]{"Maniacs", "Detectives & Thrillers"}}), TuplesKt.to("det_hard", new String[][]{new String[]{
                        "Крутой детектив"}, new String[]{"Hard-boiled", "Detectives & Thrillers"}}),
                TuplesKt.to("thriller", new String[][]{new String[]{"Триллер"}, new String[]{"Thrillers"}}), TuplesKt.to("detective", new String[][]{new String[]{"Детектив"},
                        new String[]{"Detectives"}}),
                TuplesKt.to("prose_classic", new String[][]{new String[]{"Классическая проза"},
                        new String[]{"Classics prose"}}), TuplesKt.to("prose_history", new String[][]{new String[]{
                        "Историческая проза"}, new String[]{"Historical prose"}}),
                TuplesKt.to("prose_contemporary", new String[][]{new String[]{"Современная проза"},
                        new String[]{"Contemporary prose"}}), TuplesKt.to("prose_counter", new String[][]{new String[]{
                        "Контркультура", "Проза"}, new String[]{"Counterculture", "Prose"}}),
                TuplesKt.to("prose_rus_classic", new String[][]{new String[]{"Русская классическая проза"},
                        new String[]{"Russial classics prose"}}), TuplesKt.to("prose_su_classics", new String[][]{new String[]{
                        "Советская классическая проза"}, new String[]{"Soviet classics prose"}}),
                TuplesKt.to("love_contemporary", new String[][]{new String[]{"Современные любовные романы"},
                        new String[]{"Contemporary Romance"}}), TuplesKt.to("love_history", new String[][]{new String[]{
                        "Исторические любовные романы"}, new String[]{"Historical Romance"}}),
                TuplesKt.to("love_detective", new String[][]{new String[]{"Остросюжетные любовные романы"},
                        new String[]{"Detective Romance"}}), TuplesKt.to("love_short", new String[][]{new String[]{
                        "Короткие любовные романы"}, new String[]{"Short Romance"}}),
                TuplesKt.to("love_erotica", new String[][]{new String[]{"Эротика", "Любовные романы"},
                        new String[]{"Erotica", "Romance"}}), TuplesKt.to("adv_western", new String[][]{new String[]{
                        "Вестерн", "Приключения"}, new String[]{"Western", "Adventure"}}),
                TuplesKt.to("adv_history", new String[][]{new String[]{"Исторические приключения"},
                        new String[]{"History", "Adventure"}}), TuplesKt.to("adv_indian", new String[][]{new String[]{
                        "Приключения про индейцев"}, new String[]{"Indians", "Adventure"}}),
                TuplesKt.to("adv_maritime", new String[][]{new String[]{"Морские приключения"},
                        new String[]{"Maritime Fiction", "Adventure"}}), TuplesKt.to("adv_geo", new String[][]{new String[]{
                        "Путешествия и география"}, new String[]{"Travel & geography"}}),
                TuplesKt.to("adv_animal", new String[][]{new String[]{"Природа и животные"},
                        new String[]{"Nature & animals"}}), TuplesKt.to("adventure", new String[][]{new String[]{"Приключения"},
                        new String[]{"Adventure"}}),
                TuplesKt.to("child_tale", new String[][]{new String[]{"Сказка", "Детское"},
                        new String[]{"Fairy Tales", "Children's"}}), TuplesKt.to("child_verse", new String[][]{new String[]{
                        "Детские стихи"}, new String[]{"Verses", "Children's"}}),
                TuplesKt.to("child_prose", new String[][]{new String[]{"Детскиая проза"},
                        new String[]{"Prose", "Children's"}}), TuplesKt.to("child_sf", new String[][]{new String[]{
                        "Детская фантастика и фэнтези"}, new String[]{"Fiction & Fantasy", "Children's"}}),
                TuplesKt.to("child_det", new String[][]{new String[]{"Детское остросюжетное"},
                        new String[]{"Detectives & Thrillers", "Children's"}}), TuplesKt.to("child_adv", new String[][]{new String[]{
                        "Приключения", "Детское"}, new String[]{"Adventure", "Children's"}}),
                TuplesKt.to("child_education", new String[][]{new String[]{"Детская образовательная литература"},
                        new String[]{"Educational", "Children's"}}), TuplesKt.to("children", new String[][]{new String[]{"Детское"},
                        new String[]{"Children's"}}),
                TuplesKt.to("poetry", new String[][]{new String[]{"Поэзия"}, new String[]{"Poetry"}}),
                TuplesKt.to("dramaturgy", new String[][]{new String[]{"Драматургия"}, new String[]{"Dramaturgy"}}),
                TuplesKt.to("antique_ant", new String[][]{new String[]{"Античная литература"},
                        new String[]{"Antique"}}), TuplesKt.to("antique_european", new String[][]{new String[]{
                        "Европейская старинная литература"}, new String[]{"Old european"}}),
                TuplesKt.to("antique_russian", new String[][]{new String[]{"Древнерусская литература"},
                        new String[]{"Old russian"}}), TuplesKt.to("antique_east", new String[][]{new String[]{
                        "Древневосточная литература"}, new String[]{"Old east"}}),
                TuplesKt.to("antique_myths", new String[][]{new String[]{"Мифы. Легенды. Эпос"},
                        new String[]{"Myths. Legends. Epos"}}), TuplesKt.to("antique", new String[][]{new String[]{
                        "Старинная литература"}, new String[]{"Old"}}),
                TuplesKt.to("sci_history", new String[][]{new String[]{"История"}, new String[]{"History"}}),
                TuplesKt.to("sci_psychology", new String[][]{new String[]{"Психология"}, new String[]{"Psychology"}}),
                TuplesKt.to("sci_culture", new String[][]{new String[]{"Культурология"}, new String[]{"Cultural science"}}),
                TuplesKt.to("sci_religion", new String[][]{new String[]{"Религиоведение"}, new String[]{"Religious studies"}}),
                TuplesKt.to("sci_philosophy", new String[][]{new String[]{"Философия"}, new String[]{"Philosophy"}}),
                TuplesKt.to("sci_politics", new String[][]{new String[]{"Политика"}, new String[]{"Politics"}}),
                TuplesKt.to("sci_economy", new String[][]{new String[]{"Экономика"}, new String[]{"Economy"}}),
                TuplesKt.to("economy", new String[][]{new String[]{"Экономика"}, new String[]{"Economy"}}),
                TuplesKt.to("sci_business", new String[][]{new String[]{"Деловая литература"}, new String[]{"Business literature"}}),
                TuplesKt.to("sci_juris", new String[][]{new String[]{"Юриспруденция"}, new String[]{"Jurisprudence"}}),
                TuplesKt.to("sci_linguistic", new String[][]{new String[]{"Лингвистика"}, new String[]{"Linguistics"}}),
                TuplesKt.to("sci_medicine", new String[][]{new String[]{"Медицина"}, new String[]{"Medicine"}}),
                TuplesKt.to("sci_phys", new String[][]{new String[]{"Физика"}, new String[]{"Physics"}}),
                TuplesKt.to("sci_math", new String[][]{new String[]{"Математика"}, new String[]{"Mathematics"}}),
                TuplesKt.to("sci_chem", new String[][]{new String[]{"Химия"}, new String[]{"Chemistry"}}),
                TuplesKt.to("sci_biology", new String[][]{new String[]{"Биология"}, new String[]{"Biology"}}),
                TuplesKt.to("sci_tech", new String[][]{new String[]{"Технические науки"}, new String[]{"Technical"}}),
                TuplesKt.to("science", new String[][]{new String[]{"Научная литература"}, new String[]{"Scientific-educational"}}),
                TuplesKt.to("comp_www", new String[][]{new String[]{"Интернет"}, new String[]{"Internet"}}),
                TuplesKt.to("comp_programming", new String[][]{new String[]{"Программирование"},
                        new String[]{"Programming"}}), TuplesKt.to("comp_hard", new String[][]{new String[]{
                        "Компьютерное \"железо\"", "Аппаратное обеспечение"}, new String[]{"Hardware"}}),
                TuplesKt.to("comp_soft", new String[][]{new String[]{"Программы", "Компьютеры"},
                        new String[]{"Software"}}), TuplesKt.to("comp_db", new String[][]{new String[]{"Базы данных"},
                        new String[]{"Databases"}}), TuplesKt.to("comp_osnet", new String[][]{new String[]{
                        "Операционные системы и Сети"}, new String[]{"OS & Networking"}}),
                TuplesKt.to("computers", new String[][]{new String[]{"Компьютерная литература"},
                        new String[]{"Computers & Internet"}}), TuplesKt.to("ref_encyc", new String[][]{new String[]{
                        "Энциклопедии"}, new String[]{"Encyclopedias"}}),
                TuplesKt.to("ref_dict", new String[][]{new String[]{"Словари"}, new String[]{"Dictionaries"}}),
                TuplesKt.to("ref_ref", new String[][]{new String[]{"Справочники"}, new String[]{"Reference"}}),
                TuplesKt.to("ref_guide", new String[][]{new String[]{"Руководства"}, new String[]{"Guidebooks"}}),
                TuplesKt.to("reference", new String[][]{new String[]{"Справочная литература"},
                        new String[]{"Reference"}}), TuplesKt.to("nonf_biography", new String[][]{new String[]{
                        "Биографии и Мемуары"}, new String[]{"Biography & Memoirs"}}),
                TuplesKt.to("nonf_publicism", new String[][]{new String[]{"Публицистика"}, new String[]{"Publicism"}}),
                TuplesKt.to("nonf_criticism", new String[][]{new String[]{"Критика"}, new String[]{"Criticism"}}),
                TuplesKt.to("design", new String[][]{new String[]{"Искусство и Дизайн"}, new String[]{"Art & design"}}),
                TuplesKt.to("nonfiction", new String[][]{new String[]{"Документальная литература"},
                        new String[]{"Nonfiction"}}), TuplesKt.to("religion_rel", new String[][]{new String[]{
                        "Религия и духовность"}, new String[]{"Religion"}}),
                TuplesKt.to("religion_esoterics", new String[][]{new String[]{"Эзотерика"}, new String[]{"Esoterics"}}),
                TuplesKt.to("religion_self", new String[][]{new String[]{"Самосовершенствование"},
                        new String[]{"Self-improvement"}}), TuplesKt.to("religion", new String[][]{new String[]{
                        "Религионая литература"}, new String[]{"Religion & Inspiration"}}),
                TuplesKt.to("humor_anecdote", new String[][]{new String[]{"Анекдоты"}, new String[]{"Anecdote (funny stories)"}}),
                TuplesKt.to("humor_prose", new String[][]{new String[]{"Юмористическая проза"},
                        new String[]{"Prose", "Humor"}}), TuplesKt.to("humor_verse", new String[][]{new String[]{
                        "Юмористические стихи"}, new String[]{"Verses", "Humor"}}),
                TuplesKt.to("humor", new String[][]{new String[]{"Юмор"}, new String[]{"Humor"}}),
                TuplesKt.to("home_cooking", new String[][]{new String[]{"Кулинария"}, new String[]{"Cooking"}}),
                TuplesKt.to("home_pets", new String[][]{new String[]{"Домашние животные"}, new String[]{"Pets"}}),
                TuplesKt.to("home_crafts", new String[][]{new String[]{"Хобби и ремесла"}, new String[]{"Hobbies & Crafts"}}),
                TuplesKt.to("home_entertain", new String[][]{new String[]{"Развлечения"}, new String[]{"Entertaining"}}),
                TuplesKt.to("home_health", new String[][]{new String[]{"Здоровье"}, new String[]{"Health"}}),
                TuplesKt.to("home_garden", new String[][]{new String[]{"Сад и огород"}, new String[]{"Garden"}}),
                TuplesKt.to("home_diy", new String[][]{new String[]{"Сделай сам"}, new String[]{"Do it yourself"}}),
                TuplesKt.to("home_sport", new String[][]{new String[]{"Спорт"}, new String[]{"Sports"}}),
                TuplesKt.to("home_sex", new String[][]{new String[]{"Эротика, Секс"}, new String[]{"Erotica & sex"}}),
                TuplesKt.to("home", new String[][]{new String[]{"Домоводство (Дом и семья)"},
                        new String[]{"Home & Family"}}));

        // Each key is an alternative code, and each value is a code to look up in
        // genreTranslations. In every shown entry the value is itself a genreTranslations key, so
        // one get here and one get there resolve the names, with no chain to follow. Some codes
        // map to themselves, such as comp_db, science and thriller, so a caller can try this table
        // first even for standard codes. Example: "cook_baking" gives "home_cooking", whose
        // English row is {"Cooking"}. "religion" is a key both here, pointing to "religion_rel",
        // and in genreTranslations, so its result depends on which table a caller checks first.
        genreParents = AppUtilsKt.mapOf(
                TuplesKt.to("architecture", "design"),
                TuplesKt.to("art", "design"),
                TuplesKt.to("art_instr", "design"),
                TuplesKt.to("artists", "design"),
                TuplesKt.to("biogr_arts", "nonf_biography"),
                TuplesKt.to("biogr_ethnic", "nonf_biography"),
                TuplesKt.to("biogr_family", "nonf_biography"),
                TuplesKt.to("biogr_historical", "nonf_biography"),
                TuplesKt.to("biogr_leaders", "nonf_biography"),
                TuplesKt.to("biogr_professionals", "nonf_biography"),
                TuplesKt.to("biogr_sports", "nonf_biography"),
                TuplesKt.to("biogr_travel", "nonf_biography"),
                TuplesKt.to("biography", "nonf_biography"),
                TuplesKt.to("biz_accounting", "sci_business"),
                TuplesKt.to("biz_beogr", "nonf_biography"),
                TuplesKt.to("biz_careers", "sci_business"),
                TuplesKt.to("biz_economics", "sci_business"),
                TuplesKt.to("biz_finance", "sci_business"),
                TuplesKt.to("biz_international", "sci_business"),
                TuplesKt.to("biz_investing", "sci_business"),
                TuplesKt.to("biz_life", "sci_business"),
                TuplesKt.to("biz_management", "sci_business"),
                TuplesKt.to("biz_personal_fin", "sci_business"),
                TuplesKt.to("biz_professions", "sci_business"),
                TuplesKt.to("biz_ref", "sci_business"),
                TuplesKt.to("biz_sales", "sci_business"),
                TuplesKt.to("biz_small_biz", "sci_business"),
                TuplesKt.to("business", "sci_business"),
                TuplesKt.to("child_3", "child_tale"),
                TuplesKt.to("child_4", "child_prose"),
                TuplesKt.to("child_9", "child_prose"),
                TuplesKt.to("child_animals", "adv_animal"),
                TuplesKt.to("child_art", "children"),
                TuplesKt.to("child_characters", "child_prose"),
                TuplesKt.to("child_computers", "computers"),
                TuplesKt.to("child_edu", "child_education"),
                TuplesKt.to("child_history", "child_prose"),
                TuplesKt.to("child_nature", "child_education"),
                TuplesKt.to("child_obsessions", "children"),
                TuplesKt.to("child_people", "children"),
                TuplesKt.to("child_ref", "children"),
                TuplesKt.to("child_religion", "religion_rel"),
                TuplesKt.to("child_series", "children"),
                TuplesKt.to("child_sports", "children"),
                TuplesKt.to("chris_bibles", "religion_rel"),
                TuplesKt.to("chris_catholicism", "religion_rel"),
                TuplesKt.to("chris_devotion", "religion_rel"),
                TuplesKt.to("chris_edu", "religion_rel"),
                TuplesKt.to("chris_evangelism", "religion_rel"),
                TuplesKt.to("chris_fiction", "religion_rel"),
                TuplesKt.to("chris_history", "religion_rel"),
                TuplesKt.to("chris_holidays", "child_prose"),
                TuplesKt.to("chris_jesus", "religion_rel"),
                TuplesKt.to("chris_living", "religion_rel"),
                TuplesKt.to("chris_mormonism", "religion_rel"),
                TuplesKt.to("chris_orthodoxy", "religion_rel"),
                TuplesKt.to("chris_pravoslavie", "religion_rel"),
                TuplesKt.to("chris_protestantism", "religion_rel"),
                TuplesKt.to("chris_ref", "religion_rel"),
                TuplesKt.to("chris_theology", "religion_rel"),
                TuplesKt.to("chris_ñlergy", "religion_rel"),
                TuplesKt.to("Christianity", "religion_rel"),
                TuplesKt.to("comp_biz", "computers"),
                TuplesKt.to("comp_cert", "computers"),
                TuplesKt.to("comp_db", "comp_db"),
                TuplesKt.to("comp_games", "computers"),
                TuplesKt.to("comp_graph", "computers"),
                TuplesKt.to("comp_hardware", "comp_hard"),
                TuplesKt.to("comp_microsoft", "computers"),
                TuplesKt.to("comp_networking", "comp_osnet"),
                TuplesKt.to("comp_office", "computers"),
                TuplesKt.to("comp_os", "comp_osnet"),
                TuplesKt.to("comp_programming", "comp_programming"),
                TuplesKt.to("comp_sci", "computers"),
                TuplesKt.to("comp_software", "comp_soft"),
                TuplesKt.to("comp_www", "comp_www"),
                TuplesKt.to("compusers", "computers"),
                TuplesKt.to("cook_appliances", "home_cooking"),
                TuplesKt.to("cook_art", "home_cooking"),
                TuplesKt.to("cook_baking", "home_cooking"),
                TuplesKt.to("cook_can", "home_cooking"),
                TuplesKt.to("cook_diet", "home_cooking"),
                TuplesKt.to("cook_drink", "home_cooking"),
                TuplesKt.to("cook_gastronomy", "home_cooking"),
                TuplesKt.to("cook_meals", "home_cooking"),
                TuplesKt.to("cook_natural", "home_cooking"),
                TuplesKt.to("cook_outdoor", "home_cooking"),
                TuplesKt.to("cook_pro", "home_cooking"),
                TuplesKt.to("cook_quick", "home_cooking"),
                TuplesKt.to("cook_ref", "home_cooking"),
                TuplesKt.to("cook_regional", "home_cooking"),
                TuplesKt.to("cook_spec", "home_cooking"),
                TuplesKt.to("cook_veget", "home_cooking"),
                TuplesKt.to("cooking", "home_cooking"),
                TuplesKt.to("entert_comics", "home_entertain"),
                TuplesKt.to("entert_games", "home_entertain"),
                TuplesKt.to("entert_humor", "home_entertain"),
                TuplesKt.to("entert_movies", "home_entertain"),
                TuplesKt.to("entert_music", "home_entertain"),
                TuplesKt.to("entert_radio", "home_entertain"),
                TuplesKt.to("entert_tv", "home_entertain"),
                TuplesKt.to("entertainment", "home_entertain"),
                TuplesKt.to("family", "home"),
                TuplesKt.to("family_activities", "home"),
                TuplesKt.to("family_adoption", "home"),
                TuplesKt.to("family_aging_parents", "home"),
                TuplesKt.to("family_edu", "home"),
                TuplesKt.to("family_fertility", "home_health"),
                TuplesKt.to("family_health", "home_health"),
                TuplesKt.to("family_humor", "humor"),
                TuplesKt.to("family_lit_guide", "home"),
                TuplesKt.to("family_parenting", "home_health"),
                TuplesKt.to("family_pregnancy", "home_health"),
                TuplesKt.to("family_ref", "reference"),
                TuplesKt.to("family_relations", "home"),
                TuplesKt.to("family_special_needs", "home_health"),
                TuplesKt.to("fantasy_alt_hist", "sf_history"),
                TuplesKt.to("fashion", "design"),
                TuplesKt.to("gaming", "sf"),
                TuplesKt.to("gay_biogr", "nonf_biography"),
                TuplesKt.to("gay_mystery", "sf_horror"),
                TuplesKt.to("gay_nonfiction", "nonfiction"),
                TuplesKt.to("gay_parenting", "home"),
                TuplesKt.to("gay_travel", "adv_geo"),
                TuplesKt.to("graph_design", "design"),
                TuplesKt.to("health", "home_health"),
                TuplesKt.to("health_aging", "sci_medicine"),
                TuplesKt.to("health_alt_medicine", "sci_medicine"),
                TuplesKt.to("health_beauty", "home_health"),
                TuplesKt.to("health_cancer", "sci_medicine"),
                TuplesKt.to("health_death", "home_health"),
                TuplesKt.to("health_dideases", "home_health"),
                TuplesKt.to("health_diets", "home_health"),
                TuplesKt.to("health_first_aid", "home_health"),
                TuplesKt.to("health_fitness", "home_health"),
                TuplesKt.to("health_men", "home_health"),
                TuplesKt.to("health_mental", "sci_psychology"),
                TuplesKt.to("health_nutrition", "home_health"),
                TuplesKt.to("health_personal", "home_health"),
                TuplesKt.to("health_psy", "sci_psychology"),
                TuplesKt.to("health_recovery", "home_health"),
                TuplesKt.to("health_ref", "home_health"),
                TuplesKt.to("health_rel", "home_health"),
                TuplesKt.to("health_self_help", "home_health"),
                TuplesKt.to("health_sex", "home_sex"),
                TuplesKt.to("health_women", "home_health"),
                TuplesKt.to("histor_military", "sci_history"),
                TuplesKt.to("history_africa", "sci_history"),
                TuplesKt.to("history_america", "sci_history"),
                TuplesKt.to("history_ancient", "sci_history"),
                TuplesKt.to("history_asia", "sci_history"),
                TuplesKt.to("history_australia", "sci_history"),
                TuplesKt.to("history_europe", "sci_history"),
                TuplesKt.to("history_gay", "nonf_biography"),
                TuplesKt.to("history_gay", "sci_history"),
                TuplesKt.to("history_jewish", "sci_history"),
                TuplesKt.to("history_middle_east", "sci_history"),
                TuplesKt.to("history_military_science", "sci_history"),
                TuplesKt.to("history_russia", "sci_history"),
                TuplesKt.to("history_study", "sci_history"),
                TuplesKt.to("history_usa", "sci_history"),
                TuplesKt.to("history_world", "sci_history"),
                TuplesKt.to("home_collect", "home_crafts"),
                TuplesKt.to("home_cottage", "home"),
                TuplesKt.to("home_crafts", "home_crafts"),
                TuplesKt.to("home_design", "home_diy"),
                TuplesKt.to("home_entertain", "home_entertain"),
                TuplesKt.to("home_expert", "home_diy"),
                TuplesKt.to("home_garden", "home_garden"),
                TuplesKt.to("home_howto", "home_diy"),
                TuplesKt.to("home_interior_design", "home_diy"),
                TuplesKt.to("home_pets", "home_pets"),
                TuplesKt.to("home_weddings", "home"),
                TuplesKt.to("horror", "sf_horror"),
                TuplesKt.to("horror_antology", "sf_horror"),
                TuplesKt.to("horror_british", "sf_horror"),
                TuplesKt.to("horror_erotic", "sf_horror"),
                TuplesKt.to("horror_fantasy", "sf_horror"),
                TuplesKt.to("horror_ghosts", "sf_horror"),
                TuplesKt.to("horror_graphic", "sf_horror"),
                TuplesKt.to("horror_occult", "sf_horror"),
                TuplesKt.to("horror_ref", "sf_horror"),
                TuplesKt.to("horror_usa", "sf_horror"),
                TuplesKt.to("horror_vampires", "sf_horror"),
                TuplesKt.to("literature", "prose_classic"),
                TuplesKt.to("literature_adv", "adventure"),
                TuplesKt.to("literature_antology", "prose_classic"),
                TuplesKt.to("literature_books", "prose_classic"),
                TuplesKt.to("literature_british", "prose_classic"),
                TuplesKt.to("literature_classics", "prose_classic"),
                TuplesKt.to("literature_critic", "prose_history"),
                TuplesKt.to("literature_drama", "prose_classic"),
                TuplesKt.to("literature_erotica", "love_erotica"),
                TuplesKt.to("literature_essay", "prose_classic"),
                TuplesKt.to("literature_fairy", "child_tale"),
                TuplesKt.to("literature_gay", "prose_counter"),
                TuplesKt.to("literature_history", "prose_history"),
                TuplesKt.to("literature_letters", "nonf_biography"),
                TuplesKt.to("literature_men_advent", "adventure"),
                TuplesKt.to("literature_poetry", "poetry"),
                TuplesKt.to("literature_political", "prose_contemporary"),
                TuplesKt.to("literature_religion", "religion_rel"),
                TuplesKt.to("literature_rus_classsic", "prose_rus_classic"),
                TuplesKt.to("literature_saga", "prose_classic"),
                TuplesKt.to("literature_sea", "adv_maritime"),
                TuplesKt.to("literature_short", "prose_classic"),
                TuplesKt.to("literature_sports", "home_sport"),
                TuplesKt.to("literature_su_classics", "prose_su_classics"),
                TuplesKt.to("literature_usa", "prose_classic"),
                TuplesKt.to("literature_war", "prose_contemporary"),
                TuplesKt.to("literature_western", "adv_western"),
                TuplesKt.to("literature_women", "love_contemporary"),
                TuplesKt.to("literature_world", "prose_classic"),
                TuplesKt.to("mystery", "det_history"),
                TuplesKt.to("nonfiction_antropology", "sci_history"),
                TuplesKt.to("nonfiction_avto", "nonfiction"),
                TuplesKt.to("nonfiction_crime", "nonfiction"),
                TuplesKt.to("nonfiction_demography", "nonfiction"),
                TuplesKt.to("nonfiction_edu", "science"),
                TuplesKt.to("nonfiction_emigration", "nonfiction"),
                TuplesKt.to("nonfiction_ethnology", "science"),
                TuplesKt.to("nonfiction_events", "nonfiction"),
                TuplesKt.to("nonfiction_folklor", "antique_myths"),
                TuplesKt.to("nonfiction_gender", "science"),
                TuplesKt.to("nonfiction_gerontology", "science"),
                TuplesKt.to("nonfiction_gov", "science"),
                TuplesKt.to("nonfiction_holidays", "science"),
                TuplesKt.to("nonfiction_hum_geogr", "science"),
                TuplesKt.to("nonfiction_law", "sci_juris"),
                TuplesKt.to("nonfiction_methodology", "science"),
                TuplesKt.to("nonfiction_philantropy", "nonfiction"),
                TuplesKt.to("nonfiction_philosophy", "sci_philosophy"),
                TuplesKt.to("nonfiction_politics", "nonfiction"),
                TuplesKt.to("nonfiction_pop_culture", "home_entertain"),
                TuplesKt.to("nonfiction_pop_culture", "nonfiction"),
                TuplesKt.to("nonfiction_pornography", "home_sex"),
                TuplesKt.to("nonfiction_racism", "nonfiction"),
                TuplesKt.to("nonfiction_ref", "reference"),
                TuplesKt.to("nonfiction_research", "science"),
                TuplesKt.to("nonfiction_social_sci", "science"),
                TuplesKt.to("nonfiction_social_work", "science"),
                TuplesKt.to("nonfiction_sociology", "science"),
                TuplesKt.to("nonfiction_spec_group", "science"),
                TuplesKt.to("nonfiction_stat", "science"),
                TuplesKt.to("nonfiction_traditions", "nonfiction"),
                TuplesKt.to("nonfiction_transportation", "nonfiction"),
                TuplesKt.to("nonfiction_true_accounts", "nonfiction"),
                TuplesKt.to("nonfiction_urban", "nonfiction"),
                TuplesKt.to("nonfiction_women", "nonfiction"),
                TuplesKt.to("outdoors_birdwatching", "sci_biology"),
                TuplesKt.to("outdoors_conservation", "nonfiction"),
                TuplesKt.to("outdoors_ecology", "sci_biology"),
                TuplesKt.to("outdoors_ecosystems", "sci_biology"),
                TuplesKt.to("outdoors_env", "sci_biology"),
                TuplesKt.to("outdoors_fauna", "sci_biology"),
                TuplesKt.to("outdoors_field_guides", "ref_guide"),
                TuplesKt.to("outdoors_flora", "sci_biology"),
                TuplesKt.to("outdoors_hiking", "home_crafts"),
                TuplesKt.to("outdoors_hunt_fish", "home_crafts"),
                TuplesKt.to("outdoors_nature_writing", "sci_biology"),
                TuplesKt.to("outdoors_outdoor_recreation", "home_sport"),
                TuplesKt.to("outdoors_ref", "sci_biology"),
                TuplesKt.to("outdoors_resources", "science"),
                TuplesKt.to("outdoors_survive", "home_sport"),
                TuplesKt.to("outdoors_travel", "adv_geo"),
                TuplesKt.to("people", "nonf_biography"),
                TuplesKt.to("performance", "dramaturgy"),
                TuplesKt.to("photography", "design"),
                TuplesKt.to("professional_edu", "science"),
                TuplesKt.to("professional_enginering", "sci_tech"),
                TuplesKt.to("professional_finance", "sci_business"),
                TuplesKt.to("professional_law", "sci_juris"),
                TuplesKt.to("professional_management", "sci_business"),
                TuplesKt.to("professional_medical", "sci_medicine"),
                TuplesKt.to("professional_sci", "sci_tech"),
                TuplesKt.to("ref_almanacs", "ref_ref"),
                TuplesKt.to("ref_books", "reference"),
                TuplesKt.to("ref_careers", "ref_ref"),
                TuplesKt.to("ref_catalogs", "ref_ref"),
                TuplesKt.to("ref_cons_guides", "ref_ref"),
                TuplesKt.to("ref_dict", "ref_ref"),
                TuplesKt.to("ref_edu", "sci_business"),
                TuplesKt.to("ref_encyclopedia", "ref_encyc"),
                TuplesKt.to("ref_etiquette", "reference"),
                TuplesKt.to("ref_fun", "reference"),
                TuplesKt.to("ref_genealogy", "sci_history"),
                TuplesKt.to("ref_langs", "reference"),
                TuplesKt.to("ref_quotations", "reference"),
                TuplesKt.to("ref_study_guides", "ref_ref"),
                TuplesKt.to("ref_words", "reference"),
                TuplesKt.to("ref_writing", "prose_contemporary"),
                TuplesKt.to("references", "reference"),
                TuplesKt.to("religion", "religion_rel"),
                TuplesKt.to("religion_bibles", "religion_rel"),
                TuplesKt.to("religion_buddhism", "religion"),
                TuplesKt.to("religion_earth", "religion"),
                TuplesKt.to("religion_east", "religion_self"),
                TuplesKt.to("religion_fiction", "religion_rel"),
                TuplesKt.to("religion_hinduism", "religion"),
                TuplesKt.to("religion_islam", "religion"),
                TuplesKt.to("religion_judaism", "religion"),
                TuplesKt.to("religion_new_age", "religion_rel"),
                TuplesKt.to("religion_occult", "religion_esoterics"),
                TuplesKt.to("religion_other", "religion"),
                TuplesKt.to("religion_religious_studies", "religion_rel"),
                TuplesKt.to("religion_spirituality", "religion_esoterics"),
                TuplesKt.to("romance", "prose_classic"),
                TuplesKt.to("romance_anthologies", "prose_classic"),
                TuplesKt.to("romance_contemporary", "prose_contemporary"),
                TuplesKt.to("romance_fantasy", "sf_fantasy"),
                TuplesKt.to("romance_historical", "prose_history"),
                TuplesKt.to("romance_multicultural", "prose_contemporary"),
                TuplesKt.to("romance_regency", "prose_classic"),
                TuplesKt.to("romance_religion", "religion_rel"),
                TuplesKt.to("romance_romantic_suspense", "love_contemporary"),
                TuplesKt.to("romance_series", "prose_contemporary"),
                TuplesKt.to("romance_sf", "sf"),
                TuplesKt.to("romance_time_travel", "sf"),
                TuplesKt.to("science", "science"),
                TuplesKt.to("science_agri", "science"),
                TuplesKt.to("science_archaeology", "sci_history"),
                TuplesKt.to("science_astronomy", "science"),
                TuplesKt.to("science_behavioral sciences", "sci_psychology"),
                TuplesKt.to("science_behavioral", "sci_psychology"),
                TuplesKt.to("science_biolog", "sci_biology"),
                TuplesKt.to("science_chemistry", "sci_chem"),
                TuplesKt.to("science_earth", "science"),
                TuplesKt.to("science_eco", "science"),
                TuplesKt.to("science_edu", "science"),
                TuplesKt.to("science_evolution", "science"),
                TuplesKt.to("science_history_philosophy", "sci_history"),
                TuplesKt.to("science_math", "sci_math"),
                TuplesKt.to("science_measurement", "science"),
                TuplesKt.to("science_medicine", "sci_medicine"),
                TuplesKt.to("science_physics", "sci_phys"),
                TuplesKt.to("science_psy", "sci_psychology"),
                TuplesKt.to("science_ref", "science"),
                TuplesKt.to("science_technology", "sci_tech"),
                TuplesKt.to("sf_cyber_punk", "sf_cyberpunk"),
                TuplesKt.to("sf_writing", "sf"),
                TuplesKt.to("sport", "home_sport"),
                TuplesKt.to("teens_beogr", "nonf_biography"),
                TuplesKt.to("teens_health", "home_sport"),
                TuplesKt.to("teens_history", "adv_history"),
                TuplesKt.to("teens_horror", "sf_horror"),
                TuplesKt.to("teens_literature", "prose_classic"),
                TuplesKt.to("teens_mysteries", "detective"),
                TuplesKt.to("teens_ref", "reference"),
                TuplesKt.to("teens_religion", "religion_rel"),
                TuplesKt.to("teens_school_sports", "home"),
                TuplesKt.to("teens_series", "child_adv"),
                TuplesKt.to("teens_sf", "sf"),
                TuplesKt.to("teens_social", "sci_psychology"),
                TuplesKt.to("teens_tech", "science"),
                TuplesKt.to("thriller", "thriller"),
                TuplesKt.to("thriller_mystery", "detective"),
                TuplesKt.to("thriller_police", "det_police"),
                TuplesKt.to("travel", "adv_geo"),
                TuplesKt.to("travel_africa", "adv_geo"),
                TuplesKt.to("travel_asia", "adv_geo"),
                TuplesKt.to("travel_australia", "adv_geo"),
                TuplesKt.to("travel_canada", "adv_geo"),
                TuplesKt.to("travel_caribbean", "adv_geo"),
                TuplesKt.to("travel_europe", "adv_geo"),
                TuplesKt.to("travel_ex_ussr", "adv_geo"),
                TuplesKt.to("travel_guidebook_series", "adv_geo"),
                TuplesKt.to("travel_lat_am", "adv_geo"),
                TuplesKt.to("travel_middle_east", "adv_geo"),
                TuplesKt.to("travel_polar", "adv_geo"),
                TuplesKt.to("travel_rus", "adv_geo"),
                TuplesKt.to("travel_spec", "adv_geo"),
                TuplesKt.to("travel_usa", "adv_geo"),
                TuplesKt.to("women_child", "home"),
                TuplesKt.to("women_divorce", "home"),
                TuplesKt.to("women_domestic", "home"),
                TuplesKt.to("women_single", "home"));
    }
}
