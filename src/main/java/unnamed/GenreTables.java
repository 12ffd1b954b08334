package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Fixed lookup tables for markup tag names and genre codes, all built once in the static
 * initializer below. Fields that others are computed from must be assigned first: knownTags reads
 * three earlier fields.
 */
public final class GenreTables {
    /**
     * Tag names that are handled as inline. This set is disjoint from blockTags.
     */
    public static final Set<String> inlineTags;
    /**
     * Tag names that are handled as blocks. This set includes every key of childTags and both
     * headerTags.
     */
    public static final Set<String> blockTags;
    /**
     * Maps a tag to an array of tag names. The keys also count as known tags through knownTags.
     */
    public static final Map<String, String[]> childTags;
    /**
     * A subset of blockTags holding only "subtitle" and "title".
     */
    public static final Set<String> headerTags;
    /**
     * Every tag from inlineTags, blockTags and the childTags keys, each mapped to itself. An
     * unknown tag gives null.
     */
    public static final Map<String, String> knownTags;
    // Genre code -> {Russian names, English names}
    public static final HashMap<String, String[][]> genreTranslations;
    // Alternative genre code -> genre code used in genreTranslations
    public static final HashMap<String, String> genreParents;

    static {
        // There are 11 inline tag names. Matching is by exact lowercase name: "empty-line" keeps
        // its hyphen and is a single tag.
        inlineTags = ArrayConversions.toSet(new String[]{"a", "br", "date", "emphasis", "empty-line", "image",
                "strikethrough", "strong", "style", "sub", "sup"});
        // There are 17 block-level tag names, none shared with inlineTags. The two sets are
        // disjoint, so no tag is both inline and block.
        blockTags = ArrayConversions.toSet(new String[]{"annotation", "body", "cite", "code", "epigraph", "p", "poem",
                "section", "stanza", "subtitle", "table", "td", "text-author", "th", "title", "tr", "v"});
        // Each key maps to a non-empty array of tag names. Most keys map to {"p"}, "td" and "th"
        // map to themselves, and "tr" is the only key with three names: "tr", "td" and "th". Every
        // key here also appears in blockTags. The keys feed knownTags through the loop below, so a
        // key added here becomes a known tag even if it is left out of the other sets.
        childTags = AppUtilsKt.mapOf(AppUtilsKt.to("body", new String[]{"p"}),
                AppUtilsKt.to("cite", new String[]{"p"}),
                AppUtilsKt.to("code", new String[]{"p"}),
                AppUtilsKt.to("epigraph", new String[]{"p"}),
                AppUtilsKt.to("p", new String[]{"p"}), AppUtilsKt.to("poem", new String[]{"p"}),
                AppUtilsKt.to("section", new String[]{"p"}),
                AppUtilsKt.to("subtitle", new String[]{"p"}), AppUtilsKt.to("td", new String[]{"td"}),
                AppUtilsKt.to("th", new String[]{"th"}), AppUtilsKt.to("title", new String[]{"p"}),
                AppUtilsKt.to("tr", new String[]{"tr", "td", "th"}));
        // Both header tags are also in blockTags, so a header tag is always a block tag as well.
        headerTags = ArrayConversions.toSet(new String[]{"subtitle", "title"});
        // This block must stay below the assignments of inlineTags, blockTags and childTags. A
        // static final field cannot be read by simple name before it is assigned, so moving the
        // block up will not compile.
        HashMap<String, String> ldMap = new HashMap<>();
        // The three groups are merged in this order: inline tags, block tags, then the keys of
        // childTags. Every childTags key is already in blockTags, so that third group adds no new
        // names today. It still matters: a tag added only to childTags becomes a known tag through
        // this group alone.
        Set[] lgroup = new Set[]{inlineTags, blockTags, childTags.keySet()};
        // The bound 3 is the length of lgroup written out by hand. If you add a fourth group to
        // lgroup, raise this bound too, or the new group is silently left out of knownTags.
        for (int i = 0; i < 3; i++) {
            // lgroup is a raw Set array, so the elements come out as Object and need the cast
            // below.
            Set group = lgroup[i];
            // Every element of the current group is put into ldMap. Iteration order does not
            // matter here, because each put stores the key as its own value.
            for (Iterator it = group.iterator(); it.hasNext(); ) {
                // The cast holds because every group is built from String literals only. A
                // non-String element would throw ClassCastException here and fail the whole class
                // initialization.
                String key = (String) it.next();
                // Each tag maps to itself, so a get() returns the stored tag string for a known
                // name and null for any other. A name in more than one group is put again with an
                // equal value, so overlaps do no harm. Counting 11 inline plus 17 block tags, with
                // the 12 childTags keys all repeats, knownTags ends with 28 entries.
                ldMap.put(key, key);
            }
        }
        // knownTags is a plain HashMap built here and shared by every caller. A put or remove
        // through this field changes the lookups for the whole program; the final modifier fixes
        // only the reference.
        knownTags = ldMap;
        // Each value has two rows. Row 0 holds the Russian names and row 1 the English names. A
        // row has one or two entries, and a second entry is a broader group name. For example,
        // "sf_history" gives {"Альтернативная история", "Фантастика и Фэнтези"} and {"Alternative
        // history", "Fiction & Fantasy"}. The two rows do not always have the same length.
        // "sf_action" has one Russian entry but two English ones ("Action", "Fiction & Fantasy"),
        // and "comp_hard" has two Russian entries but one English one. Callers should therefore
        // index each row by its own length. Only element 0 of each row is present in every entry.
        // Different codes may share names: "sci_economy" and "economy" have identical rows, and
        // the English "Action" appears under both "sf_action" and "det_action". A name therefore
        // does not identify its code. Lookup is by exact, case-sensitive code; an unlisted code
        // returns null.
        genreTranslations = AppUtilsKt.mapOf(
                AppUtilsKt.to("sf_history", new String[][]{new String[]{"Альтернативная история", "Фантастика и Фэнтези"},
                        new String[]{"Alternative history", "Fiction & Fantasy"}}),
                AppUtilsKt.to("sf_action", new String[][]{new String[]{"Боевая фантастика и фэнтези"},
                        new String[]{"Action", "Fiction & Fantasy"}}),
                AppUtilsKt.to("sf_epic", new String[][]{new String[]{"Эпическая фантастика и фэнтези"},
                        new String[]{"Epic fiction & fantasy"}}),
                AppUtilsKt.to("sf_heroic", new String[][]{new String[]{"Героическая фантастика и фэнтези"},
                        new String[]{"Heroic fiction & fantasy"}}),
                AppUtilsKt.to("sf_detective", new String[][]{new String[]{"Детективная фантастика и фэнтези"},
                        new String[]{"Detective fiction & fantasy"}}),
                AppUtilsKt.to("sf_cyberpunk", new String[][]{new String[]{"Киберпанк", "Фантастика и Фэнтези"},
                        new String[]{"Cyberpunk fiction & fantasy"}}),
                AppUtilsKt.to("sf_space", new String[][]{new String[]{"Космическая фантастика и фэнтези"},
                        new String[]{"Space fiction & fantasy"}}),
                AppUtilsKt.to("sf_social", new String[][]{new String[]{"Социально-психологическая фантастика и фэнтези"},
                        new String[]{"Social-philosophical fiction & fantasy"}}),
                AppUtilsKt.to("sf_horror", new String[][]{new String[]{"Ужасы и Мистика", "Фантастика и Фэнтези"},
                        new String[]{"Horror & mystic", "Fiction & Fantasy"}}),
                AppUtilsKt.to("sf_humor", new String[][]{new String[]{"Юмористическая фантастика и фэнтези"},
                        new String[]{"Humor", "Fiction & Fantasy"}}), AppUtilsKt.to("sf_fantasy", new String[][]{new String[]{
                        "Фэнтези и Фантастика"}, new String[]{"Fantasy"}}),
                AppUtilsKt.to("sf", new String[][]{new String[]{"Научная фантастика и фэнтези"},
                        new String[]{"Science Fiction"}}),
                AppUtilsKt.to("det_classic", new String[][]{new String[]{"Классический детектив"},
                        new String[]{"Classical detectives"}}), AppUtilsKt.to("det_police", new String[][]{new String[]{
                        "Полицейский детектив"}, new String[]{"Police Stories"}}),
                AppUtilsKt.to("det_action", new String[][]{new String[]{"Боевик", "Триллеры и детективы"},
                        new String[]{"Action", "Detectives & Thrillers"}}), AppUtilsKt.to("det_irony", new String[][]{new String[]{
                        "Иронический детектив"}, new String[]{"Ironical detectives"}}),
                AppUtilsKt.to("det_history", new String[][]{new String[]{"Исторический детектив"},
                        new String[]{"Historical detectives"}}), AppUtilsKt.to("det_espionage", new String[][]{new String[]{
                        "Шпионский детектив"}, new String[]{"Espionage detectives"}}),
                AppUtilsKt.to("det_crime", new String[][]{new String[]{"Криминальный детектив"},
                        new String[]{"Crime detectives"}}), AppUtilsKt.to("det_political", new String[][]{new String[]{
                        "Политический детектив"}, new String[]{"Political detectives"}}),
                AppUtilsKt.to("det_maniac", new String[][]{new String[]{"Маньяки", "Триллеры и детективы"},
                        new String[]{"Maniacs", "Detectives & Thrillers"}}), AppUtilsKt.to("det_hard", new String[][]{new String[]{
                        "Крутой детектив"}, new String[]{"Hard-boiled", "Detectives & Thrillers"}}),
                AppUtilsKt.to("thriller", new String[][]{new String[]{"Триллер"}, new String[]{"Thrillers"}}), AppUtilsKt.to("detective", new String[][]{new String[]{"Детектив"},
                        new String[]{"Detectives"}}),
                AppUtilsKt.to("prose_classic", new String[][]{new String[]{"Классическая проза"},
                        new String[]{"Classics prose"}}), AppUtilsKt.to("prose_history", new String[][]{new String[]{
                        "Историческая проза"}, new String[]{"Historical prose"}}),
                AppUtilsKt.to("prose_contemporary", new String[][]{new String[]{"Современная проза"},
                        new String[]{"Contemporary prose"}}), AppUtilsKt.to("prose_counter", new String[][]{new String[]{
                        "Контркультура", "Проза"}, new String[]{"Counterculture", "Prose"}}),
                AppUtilsKt.to("prose_rus_classic", new String[][]{new String[]{"Русская классическая проза"},
                        new String[]{"Russial classics prose"}}), AppUtilsKt.to("prose_su_classics", new String[][]{new String[]{
                        "Советская классическая проза"}, new String[]{"Soviet classics prose"}}),
                AppUtilsKt.to("love_contemporary", new String[][]{new String[]{"Современные любовные романы"},
                        new String[]{"Contemporary Romance"}}), AppUtilsKt.to("love_history", new String[][]{new String[]{
                        "Исторические любовные романы"}, new String[]{"Historical Romance"}}),
                AppUtilsKt.to("love_detective", new String[][]{new String[]{"Остросюжетные любовные романы"},
                        new String[]{"Detective Romance"}}), AppUtilsKt.to("love_short", new String[][]{new String[]{
                        "Короткие любовные романы"}, new String[]{"Short Romance"}}),
                AppUtilsKt.to("love_erotica", new String[][]{new String[]{"Эротика", "Любовные романы"},
                        new String[]{"Erotica", "Romance"}}), AppUtilsKt.to("adv_western", new String[][]{new String[]{
                        "Вестерн", "Приключения"}, new String[]{"Western", "Adventure"}}),
                AppUtilsKt.to("adv_history", new String[][]{new String[]{"Исторические приключения"},
                        new String[]{"History", "Adventure"}}), AppUtilsKt.to("adv_indian", new String[][]{new String[]{
                        "Приключения про индейцев"}, new String[]{"Indians", "Adventure"}}),
                AppUtilsKt.to("adv_maritime", new String[][]{new String[]{"Морские приключения"},
                        new String[]{"Maritime Fiction", "Adventure"}}), AppUtilsKt.to("adv_geo", new String[][]{new String[]{
                        "Путешествия и география"}, new String[]{"Travel & geography"}}),
                AppUtilsKt.to("adv_animal", new String[][]{new String[]{"Природа и животные"},
                        new String[]{"Nature & animals"}}), AppUtilsKt.to("adventure", new String[][]{new String[]{"Приключения"},
                        new String[]{"Adventure"}}),
                AppUtilsKt.to("child_tale", new String[][]{new String[]{"Сказка", "Детское"},
                        new String[]{"Fairy Tales", "Children's"}}), AppUtilsKt.to("child_verse", new String[][]{new String[]{
                        "Детские стихи"}, new String[]{"Verses", "Children's"}}),
                AppUtilsKt.to("child_prose", new String[][]{new String[]{"Детскиая проза"},
                        new String[]{"Prose", "Children's"}}), AppUtilsKt.to("child_sf", new String[][]{new String[]{
                        "Детская фантастика и фэнтези"}, new String[]{"Fiction & Fantasy", "Children's"}}),
                AppUtilsKt.to("child_det", new String[][]{new String[]{"Детское остросюжетное"},
                        new String[]{"Detectives & Thrillers", "Children's"}}), AppUtilsKt.to("child_adv", new String[][]{new String[]{
                        "Приключения", "Детское"}, new String[]{"Adventure", "Children's"}}),
                AppUtilsKt.to("child_education", new String[][]{new String[]{"Детская образовательная литература"},
                        new String[]{"Educational", "Children's"}}), AppUtilsKt.to("children", new String[][]{new String[]{"Детское"},
                        new String[]{"Children's"}}),
                AppUtilsKt.to("poetry", new String[][]{new String[]{"Поэзия"}, new String[]{"Poetry"}}),
                AppUtilsKt.to("dramaturgy", new String[][]{new String[]{"Драматургия"}, new String[]{"Dramaturgy"}}),
                AppUtilsKt.to("antique_ant", new String[][]{new String[]{"Античная литература"},
                        new String[]{"Antique"}}), AppUtilsKt.to("antique_european", new String[][]{new String[]{
                        "Европейская старинная литература"}, new String[]{"Old european"}}),
                AppUtilsKt.to("antique_russian", new String[][]{new String[]{"Древнерусская литература"},
                        new String[]{"Old russian"}}), AppUtilsKt.to("antique_east", new String[][]{new String[]{
                        "Древневосточная литература"}, new String[]{"Old east"}}),
                AppUtilsKt.to("antique_myths", new String[][]{new String[]{"Мифы. Легенды. Эпос"},
                        new String[]{"Myths. Legends. Epos"}}), AppUtilsKt.to("antique", new String[][]{new String[]{
                        "Старинная литература"}, new String[]{"Old"}}),
                AppUtilsKt.to("sci_history", new String[][]{new String[]{"История"}, new String[]{"History"}}),
                AppUtilsKt.to("sci_psychology", new String[][]{new String[]{"Психология"}, new String[]{"Психология"}}),
                AppUtilsKt.to("sci_culture", new String[][]{new String[]{"Культурология"}, new String[]{"Cultural science"}}),
                AppUtilsKt.to("sci_religion", new String[][]{new String[]{"Религиоведение"}, new String[]{"Religious studies"}}),
                AppUtilsKt.to("sci_philosophy", new String[][]{new String[]{"Философия"}, new String[]{"Philosophy"}}),
                AppUtilsKt.to("sci_politics", new String[][]{new String[]{"Политика"}, new String[]{"Politics"}}),
                AppUtilsKt.to("sci_economy", new String[][]{new String[]{"Экономика"}, new String[]{"Economy"}}),
                AppUtilsKt.to("economy", new String[][]{new String[]{"Экономика"}, new String[]{"Economy"}}),
                AppUtilsKt.to("sci_business", new String[][]{new String[]{"Деловая литература"}, new String[]{"Business literature"}}),
                AppUtilsKt.to("sci_juris", new String[][]{new String[]{"Юриспруденция"}, new String[]{"Jurisprudence"}}),
                AppUtilsKt.to("sci_linguistic", new String[][]{new String[]{"Лингвистика"}, new String[]{"Linguistics"}}),
                AppUtilsKt.to("sci_medicine", new String[][]{new String[]{"Медицина"}, new String[]{"Medicine"}}),
                AppUtilsKt.to("sci_phys", new String[][]{new String[]{"Физика"}, new String[]{"Physics"}}),
                AppUtilsKt.to("sci_math", new String[][]{new String[]{"Математика"}, new String[]{"Mathematics"}}),
                AppUtilsKt.to("sci_chem", new String[][]{new String[]{"Химия"}, new String[]{"Chemistry"}}),
                AppUtilsKt.to("sci_biology", new String[][]{new String[]{"Биология"}, new String[]{"Biology"}}),
                AppUtilsKt.to("sci_tech", new String[][]{new String[]{"Технические науки"}, new String[]{"Technical"}}),
                AppUtilsKt.to("science", new String[][]{new String[]{"Научная литература"}, new String[]{"Scientific-educational"}}),
                AppUtilsKt.to("comp_www", new String[][]{new String[]{"Интернет"}, new String[]{"Internet"}}),
                AppUtilsKt.to("comp_programming", new String[][]{new String[]{"Программирование"},
                        new String[]{"Programming"}}), AppUtilsKt.to("comp_hard", new String[][]{new String[]{
                        "Компьютерное \"железо\"", "Аппаратное обеспечение"}, new String[]{"Hardware"}}),
                AppUtilsKt.to("comp_soft", new String[][]{new String[]{"Программы", "Компьютеры"},
                        new String[]{"Software"}}), AppUtilsKt.to("comp_db", new String[][]{new String[]{"Базы данных"},
                        new String[]{"Databases"}}), AppUtilsKt.to("comp_osnet", new String[][]{new String[]{
                        "Операционные системы и Сети"}, new String[]{"OS & Networking"}}),
                AppUtilsKt.to("computers", new String[][]{new String[]{"Компьютерная литература"},
                        new String[]{"Computers & Internet"}}), AppUtilsKt.to("ref_encyc", new String[][]{new String[]{
                        "Энциклопедии"}, new String[]{"Encyclopedias"}}),
                AppUtilsKt.to("ref_dict", new String[][]{new String[]{"Словари"}, new String[]{"Dictionaries"}}),
                AppUtilsKt.to("ref_ref", new String[][]{new String[]{"Справочники"}, new String[]{"Reference"}}),
                AppUtilsKt.to("ref_guide", new String[][]{new String[]{"Руководства"}, new String[]{"Guidebooks"}}),
                AppUtilsKt.to("reference", new String[][]{new String[]{"Справочная литература"},
                        new String[]{"Reference"}}), AppUtilsKt.to("nonf_biography", new String[][]{new String[]{
                        "Биографии и Мемуары"}, new String[]{"Biography & Memoirs"}}),
                AppUtilsKt.to("nonf_publicism", new String[][]{new String[]{"Публицистика"}, new String[]{"Publicism"}}),
                AppUtilsKt.to("nonf_criticism", new String[][]{new String[]{"Критика"}, new String[]{"Criticism"}}),
                AppUtilsKt.to("design", new String[][]{new String[]{"Искусство и Дизайн"}, new String[]{"Art & design"}}),
                AppUtilsKt.to("nonfiction", new String[][]{new String[]{"Документальная литература"},
                        new String[]{"Nonfiction"}}), AppUtilsKt.to("religion_rel", new String[][]{new String[]{
                        "Религия и духовность"}, new String[]{"Religion"}}),
                AppUtilsKt.to("religion_esoterics", new String[][]{new String[]{"Эзотерика"}, new String[]{"Esoterics"}}),
                AppUtilsKt.to("religion_self", new String[][]{new String[]{"Самосовершенствование"},
                        new String[]{"Self-improvement"}}), AppUtilsKt.to("religion", new String[][]{new String[]{
                        "Религионая литература"}, new String[]{"Religion & Inspiration"}}),
                AppUtilsKt.to("humor_anecdote", new String[][]{new String[]{"Анекдоты"}, new String[]{"Anecdote (funny stories)"}}),
                AppUtilsKt.to("humor_prose", new String[][]{new String[]{"Юмористическая проза"},
                        new String[]{"Prose", "Humor"}}), AppUtilsKt.to("humor_verse", new String[][]{new String[]{
                        "Юмористические стихи"}, new String[]{"Verses", "Humor"}}),
                AppUtilsKt.to("humor", new String[][]{new String[]{"Юмор"}, new String[]{"Humor"}}),
                AppUtilsKt.to("home_cooking", new String[][]{new String[]{"Кулинария"}, new String[]{"Cooking"}}),
                AppUtilsKt.to("home_pets", new String[][]{new String[]{"Домашние животные"}, new String[]{"Pets"}}),
                AppUtilsKt.to("home_crafts", new String[][]{new String[]{"Хобби и ремесла"}, new String[]{"Hobbies & Crafts"}}),
                AppUtilsKt.to("home_entertain", new String[][]{new String[]{"Развлечения"}, new String[]{"Entertaining"}}),
                AppUtilsKt.to("home_health", new String[][]{new String[]{"Здоровье"}, new String[]{"Health"}}),
                AppUtilsKt.to("home_garden", new String[][]{new String[]{"Сад и огород"}, new String[]{"Garden"}}),
                AppUtilsKt.to("home_diy", new String[][]{new String[]{"Сделай сам"}, new String[]{"Do it yourself"}}),
                AppUtilsKt.to("home_sport", new String[][]{new String[]{"Спорт"}, new String[]{"Sports"}}),
                AppUtilsKt.to("home_sex", new String[][]{new String[]{"Эротика, Секс"}, new String[]{"Erotica & sex"}}),
                AppUtilsKt.to("home", new String[][]{new String[]{"Домоводство (Дом и семья)"},
                        new String[]{"Home & Family"}}));

        // genreParents maps an alternative genre code to a code in genreTranslations. Example:
        // "biz_accounting" gives "sci_business", whose entry holds "Деловая литература" and
        // "Business literature". Some codes map to themselves, such as "comp_db", "comp_www",
        // "science" and "thriller", so a primary code passed through this map comes back
        // unchanged. A single get resolves only one step. "religion_buddhism" gives "religion",
        // which has its own entry in genreTranslations, while "religion" itself is also a key here
        // mapping to "religion_rel". So the result for "religion" depends on which of the two maps
        // a caller checks first. Keys match exactly and are case-sensitive: "Christianity" is
        // stored with a capital C, and "science_behavioral sciences" contains a space, so a
        // differently spelled code finds nothing and get() returns null.
        genreParents = AppUtilsKt.mapOf(
                AppUtilsKt.to("architecture", "design"),
                AppUtilsKt.to("art", "design"),
                AppUtilsKt.to("art_instr", "design"),
                AppUtilsKt.to("artists", "design"),
                AppUtilsKt.to("biogr_arts", "nonf_biography"),
                AppUtilsKt.to("biogr_ethnic", "nonf_biography"),
                AppUtilsKt.to("biogr_family", "nonf_biography"),
                AppUtilsKt.to("biogr_historical", "nonf_biography"),
                AppUtilsKt.to("biogr_leaders", "nonf_biography"),
                AppUtilsKt.to("biogr_professionals", "nonf_biography"),
                AppUtilsKt.to("biogr_sports", "nonf_biography"),
                AppUtilsKt.to("biogr_travel", "nonf_biography"),
                AppUtilsKt.to("biography", "nonf_biography"),
                AppUtilsKt.to("biz_accounting", "sci_business"),
                AppUtilsKt.to("biz_beogr", "nonf_biography"),
                AppUtilsKt.to("biz_careers", "sci_business"),
                AppUtilsKt.to("biz_economics", "sci_business"),
                AppUtilsKt.to("biz_finance", "sci_business"),
                AppUtilsKt.to("biz_international", "sci_business"),
                AppUtilsKt.to("biz_investing", "sci_business"),
                AppUtilsKt.to("biz_life", "sci_business"),
                AppUtilsKt.to("biz_management", "sci_business"),
                AppUtilsKt.to("biz_personal_fin", "sci_business"),
                AppUtilsKt.to("biz_professions", "sci_business"),
                AppUtilsKt.to("biz_ref", "sci_business"),
                AppUtilsKt.to("biz_sales", "sci_business"),
                AppUtilsKt.to("biz_small_biz", "sci_business"),
                AppUtilsKt.to("business", "sci_business"),
                AppUtilsKt.to("child_3", "child_tale"),
                AppUtilsKt.to("child_4", "child_prose"),
                AppUtilsKt.to("child_9", "child_prose"),
                AppUtilsKt.to("child_animals", "adv_animal"),
                AppUtilsKt.to("child_art", "children"),
                AppUtilsKt.to("child_characters", "child_prose"),
                AppUtilsKt.to("child_computers", "computers"),
                AppUtilsKt.to("child_edu", "child_education"),
                AppUtilsKt.to("child_history", "child_prose"),
                AppUtilsKt.to("child_nature", "child_education"),
                AppUtilsKt.to("child_obsessions", "children"),
                AppUtilsKt.to("child_people", "children"),
                AppUtilsKt.to("child_ref", "children"),
                AppUtilsKt.to("child_religion", "religion_rel"),
                AppUtilsKt.to("child_series", "children"),
                AppUtilsKt.to("child_sports", "children"),
                AppUtilsKt.to("chris_bibles", "religion_rel"),
                AppUtilsKt.to("chris_catholicism", "religion_rel"),
                AppUtilsKt.to("chris_devotion", "religion_rel"),
                AppUtilsKt.to("chris_edu", "religion_rel"),
                AppUtilsKt.to("chris_evangelism", "religion_rel"),
                AppUtilsKt.to("chris_fiction", "religion_rel"),
                AppUtilsKt.to("chris_history", "religion_rel"),
                AppUtilsKt.to("chris_holidays", "child_prose"),
                AppUtilsKt.to("chris_jesus", "religion_rel"),
                AppUtilsKt.to("chris_living", "religion_rel"),
                AppUtilsKt.to("chris_mormonism", "religion_rel"),
                AppUtilsKt.to("chris_orthodoxy", "religion_rel"),
                AppUtilsKt.to("chris_pravoslavie", "religion_rel"),
                AppUtilsKt.to("chris_protestantism", "religion_rel"),
                AppUtilsKt.to("chris_ref", "religion_rel"),
                AppUtilsKt.to("chris_theology", "religion_rel"),
                AppUtilsKt.to("chris_ñlergy", "religion_rel"),
                AppUtilsKt.to("Christianity", "religion_rel"),
                AppUtilsKt.to("comp_biz", "computers"),
                AppUtilsKt.to("comp_cert", "computers"),
                AppUtilsKt.to("comp_db", "comp_db"),
                AppUtilsKt.to("comp_games", "computers"),
                AppUtilsKt.to("comp_graph", "computers"),
                AppUtilsKt.to("comp_hardware", "comp_hard"),
                AppUtilsKt.to("comp_microsoft", "computers"),
                AppUtilsKt.to("comp_networking", "comp_osnet"),
                AppUtilsKt.to("comp_office", "computers"),
                AppUtilsKt.to("comp_os", "comp_osnet"),
                AppUtilsKt.to("comp_programming", "comp_programming"),
                AppUtilsKt.to("comp_sci", "computers"),
                AppUtilsKt.to("comp_software", "comp_soft"),
                AppUtilsKt.to("comp_www", "comp_www"),
                AppUtilsKt.to("compusers", "computers"),
                AppUtilsKt.to("cook_appliances", "home_cooking"),
                AppUtilsKt.to("cook_art", "home_cooking"),
                AppUtilsKt.to("cook_baking", "home_cooking"),
                AppUtilsKt.to("cook_can", "home_cooking"),
                AppUtilsKt.to("cook_diet", "home_cooking"),
                AppUtilsKt.to("cook_drink", "home_cooking"),
                AppUtilsKt.to("cook_gastronomy", "home_cooking"),
                AppUtilsKt.to("cook_meals", "home_cooking"),
                AppUtilsKt.to("cook_natural", "home_cooking"),
                AppUtilsKt.to("cook_outdoor", "home_cooking"),
                AppUtilsKt.to("cook_pro", "home_cooking"),
                AppUtilsKt.to("cook_quick", "home_cooking"),
                AppUtilsKt.to("cook_ref", "home_cooking"),
                AppUtilsKt.to("cook_regional", "home_cooking"),
                AppUtilsKt.to("cook_spec", "home_cooking"),
                AppUtilsKt.to("cook_veget", "home_cooking"),
                AppUtilsKt.to("cooking", "home_cooking"),
                AppUtilsKt.to("entert_comics", "home_entertain"),
                AppUtilsKt.to("entert_games", "home_entertain"),
                AppUtilsKt.to("entert_humor", "home_entertain"),
                AppUtilsKt.to("entert_movies", "home_entertain"),
                AppUtilsKt.to("entert_music", "home_entertain"),
                AppUtilsKt.to("entert_radio", "home_entertain"),
                AppUtilsKt.to("entert_tv", "home_entertain"),
                AppUtilsKt.to("entertainment", "home_entertain"),
                AppUtilsKt.to("family", "home"),
                AppUtilsKt.to("family_activities", "home"),
                AppUtilsKt.to("family_adoption", "home"),
                AppUtilsKt.to("family_aging_parents", "home"),
                AppUtilsKt.to("family_edu", "home"),
                AppUtilsKt.to("family_fertility", "home_health"),
                AppUtilsKt.to("family_health", "home_health"),
                AppUtilsKt.to("family_humor", "humor"),
                AppUtilsKt.to("family_lit_guide", "home"),
                AppUtilsKt.to("family_parenting", "home_health"),
                AppUtilsKt.to("family_pregnancy", "home_health"),
                AppUtilsKt.to("family_ref", "reference"),
                AppUtilsKt.to("family_relations", "home"),
                AppUtilsKt.to("family_special_needs", "home_health"),
                AppUtilsKt.to("fantasy_alt_hist", "sf_history"),
                AppUtilsKt.to("fashion", "design"),
                AppUtilsKt.to("gaming", "sf"),
                AppUtilsKt.to("gay_biogr", "nonf_biography"),
                AppUtilsKt.to("gay_mystery", "sf_horror"),
                AppUtilsKt.to("gay_nonfiction", "nonfiction"),
                AppUtilsKt.to("gay_parenting", "home"),
                AppUtilsKt.to("gay_travel", "adv_geo"),
                AppUtilsKt.to("graph_design", "design"),
                AppUtilsKt.to("health", "home_health"),
                AppUtilsKt.to("health_aging", "sci_medicine"),
                AppUtilsKt.to("health_alt_medicine", "sci_medicine"),
                AppUtilsKt.to("health_beauty", "home_health"),
                AppUtilsKt.to("health_cancer", "sci_medicine"),
                AppUtilsKt.to("health_death", "home_health"),
                AppUtilsKt.to("health_dideases", "home_health"),
                AppUtilsKt.to("health_diets", "home_health"),
                AppUtilsKt.to("health_first_aid", "home_health"),
                AppUtilsKt.to("health_fitness", "home_health"),
                AppUtilsKt.to("health_men", "home_health"),
                AppUtilsKt.to("health_mental", "sci_psychology"),
                AppUtilsKt.to("health_nutrition", "home_health"),
                AppUtilsKt.to("health_personal", "home_health"),
                AppUtilsKt.to("health_psy", "sci_psychology"),
                AppUtilsKt.to("health_recovery", "home_health"),
                AppUtilsKt.to("health_ref", "home_health"),
                AppUtilsKt.to("health_rel", "home_health"),
                AppUtilsKt.to("health_self_help", "home_health"),
                AppUtilsKt.to("health_sex", "home_sex"),
                AppUtilsKt.to("health_women", "home_health"),
                AppUtilsKt.to("histor_military", "sci_history"),
                AppUtilsKt.to("history_africa", "sci_history"),
                AppUtilsKt.to("history_america", "sci_history"),
                AppUtilsKt.to("history_ancient", "sci_history"),
                AppUtilsKt.to("history_asia", "sci_history"),
                AppUtilsKt.to("history_australia", "sci_history"),
                AppUtilsKt.to("history_europe", "sci_history"),
                AppUtilsKt.to("history_gay", "nonf_biography"),
                AppUtilsKt.to("history_gay", "sci_history"),
                AppUtilsKt.to("history_jewish", "sci_history"),
                AppUtilsKt.to("history_middle_east", "sci_history"),
                AppUtilsKt.to("history_military_science", "sci_history"),
                AppUtilsKt.to("history_russia", "sci_history"),
                AppUtilsKt.to("history_study", "sci_history"),
                AppUtilsKt.to("history_usa", "sci_history"),
                AppUtilsKt.to("history_world", "sci_history"),
                AppUtilsKt.to("home_collect", "home_crafts"),
                AppUtilsKt.to("home_cottage", "home"),
                AppUtilsKt.to("home_crafts", "home_crafts"),
                AppUtilsKt.to("home_design", "home_diy"),
                AppUtilsKt.to("home_entertain", "home_entertain"),
                AppUtilsKt.to("home_expert", "home_diy"),
                AppUtilsKt.to("home_garden", "home_garden"),
                AppUtilsKt.to("home_howto", "home_diy"),
                AppUtilsKt.to("home_interior_design", "home_diy"),
                AppUtilsKt.to("home_pets", "home_pets"),
                AppUtilsKt.to("home_weddings", "home"),
                AppUtilsKt.to("horror", "sf_horror"),
                AppUtilsKt.to("horror_antology", "sf_horror"),
                AppUtilsKt.to("horror_british", "sf_horror"),
                AppUtilsKt.to("horror_erotic", "sf_horror"),
                AppUtilsKt.to("horror_fantasy", "sf_horror"),
                AppUtilsKt.to("horror_ghosts", "sf_horror"),
                AppUtilsKt.to("horror_graphic", "sf_horror"),
                AppUtilsKt.to("horror_occult", "sf_horror"),
                AppUtilsKt.to("horror_ref", "sf_horror"),
                AppUtilsKt.to("horror_usa", "sf_horror"),
                AppUtilsKt.to("horror_vampires", "sf_horror"),
                AppUtilsKt.to("literature", "prose_classic"),
                AppUtilsKt.to("literature_adv", "adventure"),
                AppUtilsKt.to("literature_antology", "prose_classic"),
                AppUtilsKt.to("literature_books", "prose_classic"),
                AppUtilsKt.to("literature_british", "prose_classic"),
                AppUtilsKt.to("literature_classics", "prose_classic"),
                AppUtilsKt.to("literature_critic", "prose_history"),
                AppUtilsKt.to("literature_drama", "prose_classic"),
                AppUtilsKt.to("literature_erotica", "love_eroti"),
                AppUtilsKt.to("literature_essay", "prose_classic"),
                AppUtilsKt.to("literature_fairy", "child_tale"),
                AppUtilsKt.to("literature_gay", "prose_counter"),
                AppUtilsKt.to("literature_history", "prose_history"),
                AppUtilsKt.to("literature_letters", "nonf_biography"),
                AppUtilsKt.to("literature_men_advent", "adventure"),
                AppUtilsKt.to("literature_poetry", "poetry"),
                AppUtilsKt.to("literature_political", "prose_contemporary"),
                AppUtilsKt.to("literature_religion", "religion_rel"),
                AppUtilsKt.to("literature_rus_classsic", "prose_rus_classic"),
                AppUtilsKt.to("literature_saga", "prose_classic"),
                AppUtilsKt.to("literature_sea", "adv_maritime"),
                AppUtilsKt.to("literature_short", "prose_classic"),
                AppUtilsKt.to("literature_sports", "home_sport"),
                AppUtilsKt.to("literature_su_classics", "prose_su_classics"),
                AppUtilsKt.to("literature_usa", "prose_classic"),
                AppUtilsKt.to("literature_war", "prose_contemporary"),
                AppUtilsKt.to("literature_western", "adv_western"),
                AppUtilsKt.to("literature_women", "love_contemporary"),
                AppUtilsKt.to("literature_world", "prose_classic"),
                AppUtilsKt.to("mystery", "det_history"),
                AppUtilsKt.to("nonfiction_antropology", "sci_history"),
                AppUtilsKt.to("nonfiction_avto", "nonfiction"),
                AppUtilsKt.to("nonfiction_crime", "nonfiction"),
                AppUtilsKt.to("nonfiction_demography", "nonfiction"),
                AppUtilsKt.to("nonfiction_edu", "science"),
                AppUtilsKt.to("nonfiction_emigration", "nonfiction"),
                AppUtilsKt.to("nonfiction_ethnology", "science"),
                AppUtilsKt.to("nonfiction_events", "nonfiction"),
                AppUtilsKt.to("nonfiction_folklor", "antique_myths"),
                AppUtilsKt.to("nonfiction_gender", "science"),
                AppUtilsKt.to("nonfiction_gerontology", "science"),
                AppUtilsKt.to("nonfiction_gov", "science"),
                AppUtilsKt.to("nonfiction_holidays", "science"),
                AppUtilsKt.to("nonfiction_hum_geogr", "science"),
                AppUtilsKt.to("nonfiction_law", "sci_juris"),
                AppUtilsKt.to("nonfiction_methodology", "science"),
                AppUtilsKt.to("nonfiction_philantropy", "nonfiction"),
                AppUtilsKt.to("nonfiction_philosophy", "sci_philosophy"),
                AppUtilsKt.to("nonfiction_politics", "nonfiction"),
                AppUtilsKt.to("nonfiction_pop_culture", "home_entertain"),
                AppUtilsKt.to("nonfiction_pop_culture", "nonfiction"),
                AppUtilsKt.to("nonfiction_pornography", "home_sex"),
                AppUtilsKt.to("nonfiction_racism", "nonfiction"),
                AppUtilsKt.to("nonfiction_ref", "reference"),
                AppUtilsKt.to("nonfiction_research", "science"),
                AppUtilsKt.to("nonfiction_social_sci", "science"),
                AppUtilsKt.to("nonfiction_social_work", "science"),
                AppUtilsKt.to("nonfiction_sociology", "science"),
                AppUtilsKt.to("nonfiction_spec_group", "science"),
                AppUtilsKt.to("nonfiction_stat", "science"),
                AppUtilsKt.to("nonfiction_traditions", "nonfiction"),
                AppUtilsKt.to("nonfiction_transportation", "nonfiction"),
                AppUtilsKt.to("nonfiction_true_accounts", "nonfiction"),
                AppUtilsKt.to("nonfiction_urban", "nonfiction"),
                AppUtilsKt.to("nonfiction_women", "nonfiction"),
                AppUtilsKt.to("outdoors_birdwatching", "sci_biology"),
                AppUtilsKt.to("outdoors_conservation", "nonfiction"),
                AppUtilsKt.to("outdoors_ecology", "sci_biology"),
                AppUtilsKt.to("outdoors_ecosystems", "sci_biology"),
                AppUtilsKt.to("outdoors_env", "sci_biology"),
                AppUtilsKt.to("outdoors_fauna", "sci_biology"),
                AppUtilsKt.to("outdoors_field_guides", "ref_guide"),
                AppUtilsKt.to("outdoors_flora", "sci_biology"),
                AppUtilsKt.to("outdoors_hiking", "home_crafts"),
                AppUtilsKt.to("outdoors_hunt_fish", "home_crafts"),
                AppUtilsKt.to("outdoors_nature_writing", "sci_biology"),
                AppUtilsKt.to("outdoors_outdoor_recreation", "home_sport"),
                AppUtilsKt.to("outdoors_ref", "sci_biology"),
                AppUtilsKt.to("outdoors_resources", "science"),
                AppUtilsKt.to("outdoors_survive", "home_sport"),
                AppUtilsKt.to("outdoors_travel", "adv_geo"),
                AppUtilsKt.to("people", "nonf_biography"),
                AppUtilsKt.to("performance", "dramaturgy"),
                AppUtilsKt.to("photography", "design"),
                AppUtilsKt.to("professional_edu", "science"),
                AppUtilsKt.to("professional_enginering", "sci_tech"),
                AppUtilsKt.to("professional_finance", "sci_business"),
                AppUtilsKt.to("professional_law", "sci_juris"),
                AppUtilsKt.to("professional_management", "sci_business"),
                AppUtilsKt.to("professional_medical", "sci_medicine"),
                AppUtilsKt.to("professional_sci", "sci_tech"),
                AppUtilsKt.to("ref_almanacs", "ref_ref"),
                AppUtilsKt.to("ref_books", "reference"),
                AppUtilsKt.to("ref_careers", "ref_ref"),
                AppUtilsKt.to("ref_catalogs", "ref_ref"),
                AppUtilsKt.to("ref_cons_guides", "ref_ref"),
                AppUtilsKt.to("ref_dict", "ref_ref"),
                AppUtilsKt.to("ref_edu", "sci_business"),
                AppUtilsKt.to("ref_encyclopedia", "ref_encyc"),
                AppUtilsKt.to("ref_etiquette", "reference"),
                AppUtilsKt.to("ref_fun", "reference"),
                AppUtilsKt.to("ref_genealogy", "sci_history"),
                AppUtilsKt.to("ref_langs", "reference"),
                AppUtilsKt.to("ref_quotations", "reference"),
                AppUtilsKt.to("ref_study_guides", "ref_ref"),
                AppUtilsKt.to("ref_words", "reference"),
                AppUtilsKt.to("ref_writing", "prose_contemporary"),
                AppUtilsKt.to("references", "reference"),
                AppUtilsKt.to("religion", "religion_rel"),
                AppUtilsKt.to("religion_bibles", "religion_rel"),
                AppUtilsKt.to("religion_buddhism", "religion"),
                AppUtilsKt.to("religion_earth", "religion"),
                AppUtilsKt.to("religion_east", "religion_self"),
                AppUtilsKt.to("religion_fiction", "religion_rel"),
                AppUtilsKt.to("religion_hinduism", "religion"),
                AppUtilsKt.to("religion_islam", "religion"),
                AppUtilsKt.to("religion_judaism", "religion"),
                AppUtilsKt.to("religion_new_age", "religion_rel"),
                AppUtilsKt.to("religion_occult", "religion_esoterics"),
                AppUtilsKt.to("religion_other", "religion"),
                AppUtilsKt.to("religion_religious_studies", "religion_rel"),
                AppUtilsKt.to("religion_spirituality", "religion_esoterics"),
                AppUtilsKt.to("romance", "prose_classic"),
                AppUtilsKt.to("romance_anthologies", "prose_classic"),
                AppUtilsKt.to("romance_contemporary", "prose_contemporary"),
                AppUtilsKt.to("romance_fantasy", "sf_fantasy"),
                AppUtilsKt.to("romance_historical", "prose_history"),
                AppUtilsKt.to("romance_multicultural", "prose_contemporary"),
                AppUtilsKt.to("romance_regency", "prose_classic"),
                AppUtilsKt.to("romance_religion", "religion_rel"),
                AppUtilsKt.to("romance_romantic_suspense", "love_contemporary"),
                AppUtilsKt.to("romance_series", "prose_contemporary"),
                AppUtilsKt.to("romance_sf", "sf"),
                AppUtilsKt.to("romance_time_travel", "sf"),
                AppUtilsKt.to("science", "science"),
                AppUtilsKt.to("science_agri", "science"),
                AppUtilsKt.to("science_archaeology", "sci_history"),
                AppUtilsKt.to("science_astronomy", "science"),
                AppUtilsKt.to("science_behavioral sciences", "sci_psychology"),
                AppUtilsKt.to("science_behavioral", "sci_psychology"),
                AppUtilsKt.to("science_biolog", "sci_biology"),
                AppUtilsKt.to("science_chemistry", "sci_chem"),
                AppUtilsKt.to("science_earth", "science"),
                AppUtilsKt.to("science_eco", "science"),
                AppUtilsKt.to("science_edu", "science"),
                AppUtilsKt.to("science_evolution", "science"),
                AppUtilsKt.to("science_history_philosophy", "sci_history"),
                AppUtilsKt.to("science_math", "sci_math"),
                AppUtilsKt.to("science_measurement", "science"),
                AppUtilsKt.to("science_medicine", "sci_medicine"),
                AppUtilsKt.to("science_physics", "sci_phys"),
                AppUtilsKt.to("science_psy", "sci_psychology"),
                AppUtilsKt.to("science_ref", "science"),
                AppUtilsKt.to("science_technology", "sci_tech"),
                AppUtilsKt.to("sf_cyber_punk", "sf_cyberpunk"),
                AppUtilsKt.to("sf_writing", "sf"),
                AppUtilsKt.to("sport", "home_sport"),
                AppUtilsKt.to("teens_beogr", "nonf_biography"),
                AppUtilsKt.to("teens_health", "home_sport"),
                AppUtilsKt.to("teens_history", "adv_history"),
                AppUtilsKt.to("teens_horror", "sf_horror"),
                AppUtilsKt.to("teens_literature", "prose_classic"),
                AppUtilsKt.to("teens_mysteries", "detective"),
                AppUtilsKt.to("teens_ref", "reference"),
                AppUtilsKt.to("teens_religion", "religion_rel"),
                AppUtilsKt.to("teens_school_sports", "home"),
                AppUtilsKt.to("teens_series", "child_adv"),
                AppUtilsKt.to("teens_sf", "sf"),
                AppUtilsKt.to("teens_social", "sci_psychology"),
                AppUtilsKt.to("teens_tech", "science"),
                AppUtilsKt.to("thriller", "thriller"),
                AppUtilsKt.to("thriller_mystery", "detective"),
                AppUtilsKt.to("thriller_police", "det_police"),
                AppUtilsKt.to("travel", "adv_geo"),
                AppUtilsKt.to("travel_africa", "adv_geo"),
                AppUtilsKt.to("travel_asia", "adv_geo"),
                AppUtilsKt.to("travel_australia", "adv_geo"),
                AppUtilsKt.to("travel_canada", "adv_geo"),
                AppUtilsKt.to("travel_caribbean", "adv_geo"),
                AppUtilsKt.to("travel_europe", "adv_geo"),
                AppUtilsKt.to("travel_ex_ussr", "adv_geo"),
                AppUtilsKt.to("travel_guidebook_series", "adv_geo"),
                AppUtilsKt.to("travel_lat_am", "adv_geo"),
                AppUtilsKt.to("travel_middle_east", "adv_geo"),
                AppUtilsKt.to("travel_polar", "adv_geo"),
                AppUtilsKt.to("travel_rus", "adv_geo"),
                AppUtilsKt.to("travel_spec", "adv_geo"),
                AppUtilsKt.to("travel_usa", "adv_geo"),
                AppUtilsKt.to("women_child", "home"),
                AppUtilsKt.to("women_divorce", "home"),
                AppUtilsKt.to("women_domestic", "home"),
                AppUtilsKt.to("women_single", "home"));
    }
}
