/*
 * Lists the rows that drive ScreenRoundTest, one per game screen, in four chains: 12 vowel
 * screens, 9 counting screens, 9 number screens and 10 word screens. Within each chain a row's
 * next screen is the class of the following row. The last row of a chain points back to that
 * chain's first, so following next from any screen goes round its own chain.
 */
package com.fennovia.kidsodiaplay;

import java.util.ArrayList;
import java.util.List;

/** The 40 screens as their code sets them up: target pictures, star thresholds and next screen. */
final class Screens {

    private Screens() {
    }

    /**
     * The row order is the order of the parameterized test instances, and each instance is named
     * by its class's simple name.
     */
    static List<Object[]> all() {
        List<Object[]> rows = new ArrayList<>();
        // Thresholds rise along each chain: 2, 3, 5 on the first four vowel screens, then 4, 6, 8,
        // then 5, 8, 10.
        add(rows, AA_GameScreen.class, "a_big", "a_small", 2, 3, 5, AA_AA_GameScreen.class);
        add(rows, AA_AA_GameScreen.class, "aa_big", "aa_small", 2, 3, 5, AA_Harsei_GameScreen.class);
        add(rows, AA_Harsei_GameScreen.class, "e_big", "e_small", 2, 3, 5, AA_Dirghai_GameScreen.class);
        add(rows, AA_Dirghai_GameScreen.class, "ee_big", "ee_small", 2, 3, 5, AA_Harsau_GameScreen.class);
        add(rows, AA_Harsau_GameScreen.class, "u_big", "u_small", 4, 6, 8, AA_Dirghau_GameScreen.class);
        add(rows, AA_Dirghau_GameScreen.class, "uu_big", "uu_small", 4, 6, 8, AA_Ruu_GameScreen.class);
        add(rows, AA_Ruu_GameScreen.class, "ru_big", "ru_small", 4, 6, 8, AA_Luu_GameScreen.class);
        add(rows, AA_Luu_GameScreen.class, "ruu_big", "rruu_small", 4, 6, 8, AA_Ae_GameScreen.class);
        add(rows, AA_Ae_GameScreen.class, "ae_big", "ea_small", 5, 8, 10, AA_Aee_GameScreen.class);
        add(rows, AA_Aee_GameScreen.class, "aei_big", "aei_small", 5, 8, 10, AA_Oo_GameScreen.class);
        add(rows, AA_Oo_GameScreen.class, "o_big", "o_small", 5, 8, 10, AA_Auo_GameScreen.class);
        // The last vowel screen's next is the first vowel screen, which closes the chain.
        add(rows, AA_Auo_GameScreen.class, "ou_big", "au_small", 5, 8, 10, AA_GameScreen.class);
        // The counting chain has three screens at each threshold set and wraps from
        // Count_Nine_GameScreen back to Count_One_GameScreen.
        add(rows, Count_One_GameScreen.class, "number_1", "one", 2, 3, 5, Count_Two_GameScreen.class);
        add(rows, Count_Two_GameScreen.class, "number_2", "two", 2, 3, 5, Count_Three_GameScreen.class);
        add(rows, Count_Three_GameScreen.class, "number_3", "three", 2, 3, 5, Count_Four_GameScreen.class);
        add(rows, Count_Four_GameScreen.class, "number_4", "four", 4, 6, 8, Count_Five_GameScreen.class);
        add(rows, Count_Five_GameScreen.class, "number_5", "five", 4, 6, 8, Count_Six_GameScreen.class);
        add(rows, Count_Six_GameScreen.class, "number_6", "six", 4, 6, 8, Count_Seven_GameScreen.class);
        add(rows, Count_Seven_GameScreen.class, "number_7", "seven", 5, 8, 10, Count_Eight_GameScreen.class);
        add(rows, Count_Eight_GameScreen.class, "number_8", "eight", 5, 8, 10, Count_Nine_GameScreen.class);
        add(rows, Count_Nine_GameScreen.class, "number_9", "nine", 5, 8, 10, Count_One_GameScreen.class);
        // Same threshold pattern as counting, wrapping from Number_Nine_GameScreen to
        // Number_One_GameScreen.
        add(rows, Number_One_GameScreen.class, "big_1", "small_1", 2, 3, 5, Number_Two_GameScreen.class);
        add(rows, Number_Two_GameScreen.class, "big_2", "small_2", 2, 3, 5, Number_Three_GameScreen.class);
        add(rows, Number_Three_GameScreen.class, "big_3", "small_3", 2, 3, 5, Number_Four_GameScreen.class);
        add(rows, Number_Four_GameScreen.class, "big_4", "small_4", 4, 6, 8, Number_Five_GameScreen.class);
        add(rows, Number_Five_GameScreen.class, "big_5", "small_5", 4, 6, 8, Number_Six_GameScreen.class);
        add(rows, Number_Six_GameScreen.class, "big_6", "small_6", 4, 6, 8, Number_Seven_GameScreen.class);
        add(rows, Number_Seven_GameScreen.class, "big_7", "small_7", 5, 8, 10, Number_Eight_GameScreen.class);
        add(rows, Number_Eight_GameScreen.class, "big_8", "small_8", 5, 8, 10, Number_Nine_GameScreen.class);
        add(rows, Number_Nine_GameScreen.class, "big_9", "small_9", 5, 8, 10, Number_One_GameScreen.class);
        // Four word screens at 2, 3, 5, then three at 4, 6, 8 and three at 5, 8, 10;
        // Word_kalasha_10 leads back to Word_Para_01.
        add(rows, Word_Para_01.class, "word_para", "para", 2, 3, 5, Word_ghoda_02.class);
        add(rows, Word_ghoda_02.class, "word_horse", "horse", 2, 3, 5, Word_khata_03.class);
        add(rows, Word_khata_03.class, "word_khata", "bed", 2, 3, 5, Word_kau_04.class);
        add(rows, Word_kau_04.class, "word_kau", "kau", 2, 3, 5, Word_zebra_05.class);
        add(rows, Word_zebra_05.class, "word_zebra", "zebra", 4, 6, 8, Word_chaka_06.class);
        add(rows, Word_chaka_06.class, "word_chaka", "wheel", 4, 6, 8, Word_kukuda_07.class);
        add(rows, Word_kukuda_07.class, "word_kukuda", "kukuda", 4, 6, 8, Word_kangaru_08.class);
        add(rows, Word_kangaru_08.class, "word_kangaru", "kangaroo", 5, 8, 10, Word_arata_09.class);
        add(rows, Word_arata_09.class, "word_arata", "arat", 5, 8, 10, Word_kalasha_10.class);
        add(rows, Word_kalasha_10.class, "word_kalasa", "kalash", 5, 8, 10, Word_Para_01.class);
        return rows;
    }

    /**
     * Packs one row in the test constructor's parameter order: display name, class, opening
     * picture name, target name, thresholds and next class.
     */
    private static void add(List<Object[]> rows, Class<?> screen, String big, String target,
            int star1, int star2, int star3, Class<?> next) {
        // The three thresholds go in as one int[], so star1 to star3 line up with stars[0] to
        // stars[2] in the test, and a fresh array per row keeps the rows from sharing one.
        rows.add(new Object[] {screen.getSimpleName(), screen, big, target, new int[] {star1, star2, star3}, next});
    }
}
