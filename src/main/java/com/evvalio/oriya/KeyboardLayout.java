/*
 * Builds fixed keyboard grids once, when the class loads, as lists of KeyDef objects held in two
 * public 3 by 7 arrays. Each array is indexed by grid and then by row, and each row lists its keys
 * left to right. The static block creates all 21 row lists of layouts, fills grids 0 and 1, calls
 * initSymbolLayouts to build symbolLayouts, and then fills grid 2 of layouts. A backspace key, a
 * switch key and a space key are each made once while grid 0 is filled, and those same three
 * objects are placed in every filled grid of both arrays, so a change to one of them shows
 * everywhere. Every other key is a new object added to exactly one row.
 */
package com.evvalio.oriya;

import static com.evvalio.oriya.KeyDef.KeyType.KBS;
import static com.evvalio.oriya.KeyDef.KeyType.KCHAR;
import static com.evvalio.oriya.KeyDef.KeyType.KCR;
import static com.evvalio.oriya.KeyDef.KeyType.KNUM;
import static com.evvalio.oriya.KeyDef.KeyType.KSEL;
import static com.evvalio.oriya.KeyDef.KeyType.KSP;

import java.util.ArrayList;

/**
 * Holds only static data and has no instance state; all the work happens in the static block and
 * in initSymbolLayouts, both of which run once when the class is first initialized.
 */
public class KeyboardLayout {
    /**
     * Indexed as layouts[grid][row]: three grids of seven rows each. Java cannot create a generic
     * array directly, so the array is raw and every slot is null until the loop at the top of the
     * static block stores an empty ArrayList in it. That loop must run before any row is filled.
     * The final modifier fixes only the array reference, so rows and their lists stay changeable
     * by any code that reaches them.
     */
    public static final ArrayList<KeyDef>[][] layouts = new ArrayList[3][7];
    /**
     * Has the same 3 by 7 shape as layouts. After initSymbolLayouts each slot holds its own list;
     * grids 0 and 1 are filled, while the seven grid-2 lists are left empty.
     */
    public static final ArrayList<KeyDef>[][] symbolLayouts = new ArrayList[3][7];

    /**
     * Single instances reused in every filled grid. They are assigned while layouts[0] is built,
     * and that must happen before any later row adds them, including the rows built in
     * initSymbolLayouts; otherwise ArrayList would accept a null and the row would hold a null
     * entry.
     */
    private static KeyDef backspaceKey, symbolSwitchKey, spaceKey;

    static {
        // Initialize layouts
        for (int i=0; i<layouts.length; i++)
            for (int j=0; j<layouts[i].length; j++)
                layouts[i][j] = new ArrayList<>();

        // Basic layout
        ArrayList<KeyDef> row;
        // 1st row
        row = layouts[0][0];
        // Keys in this grid pass null as the first and third arguments and 10 as the fourth.
        // Across both arrays, only the space key breaks that pattern, with a non-null third
        // argument and 21.
        row.add(new KeyDef(null, "@", null, 10));
        row.add(new KeyDef(null, "B", null, 10));
        row.add(new KeyDef(null, "C", null, 10));
        row.add(new KeyDef(null, "L", null, 10));
        row.add(new KeyDef(null, "M", null, 10));
        row.add(new KeyDef(null, "N", null, 10));
        row.add(new KeyDef(null, "O", null, 10));
        row.add(new KeyDef(null, "P¤", null, 10));
        // Appended as the ninth and last key of row 0 in every filled grid. Its label text is the
        // same as a letter key in layouts[0][2], so only its special and type fields set it apart
        // from that key.
        backspaceKey = new KeyDef(null, "X", null, 10);
        // The flag and type are assigned as fields after construction, not through constructor
        // arguments. The switch and space keys below are marked the same way, with KSEL and KSP.
        backspaceKey.special = true;
        backspaceKey.type = KBS;
        row.add(backspaceKey);
        // 2nd row
        row = layouts[0][1];
        // In every filled grid, rows 1 to 5 hold nine keys each. With the backspace key at the end
        // of row 0, every row above the bottom row is nine entries long.
        row.add(new KeyDef(null, "D", null, 10));
        row.add(new KeyDef(null, "E", null, 10));
        row.add(new KeyDef(null, "F", null, 10));
        row.add(new KeyDef(null, "H", null, 10));
        row.add(new KeyDef(null, "Q", null, 10));
        row.add(new KeyDef(null, "R", null, 10));
        row.add(new KeyDef(null, "S", null, 10));
        row.add(new KeyDef(null, "T", null, 10));
        row.add(new KeyDef(null, "U", null, 10));

        // 3rd row
        row = layouts[0][2];
        row.add(new KeyDef(null, "I", null, 10));
        row.add(new KeyDef(null, "J", null, 10));
        row.add(new KeyDef(null, "K", null, 10));
        // Six-argument form. Every key in this grid whose label begins with a space passes false
        // and then true here, as do the first two keys of the 4th row. The leading space is part
        // of the label string.
        row.add(new KeyDef(null, " Ï", null, 10, false, true));
        row.add(new KeyDef(null, "V", null, 10));
        row.add(new KeyDef(null, "W", null, 10));
        row.add(new KeyDef(null, "X", null, 10));
        row.add(new KeyDef(null, "Y", null, 10));
        row.add(new KeyDef(null, "Z", null, 10));
        // 4th row
        row = layouts[0][3];
        row.add(new KeyDef(null, "Ð", null, 10, false, true));
        row.add(new KeyDef(null, "Ñ", null, 10, false, true));
        row.add(new KeyDef(null, " Ê", null, 10, false, true));
        row.add(new KeyDef(null, " Ë", null, 10, false, true));
        row.add(new KeyDef(null, "[", null, 10));
        // The Java escape stores a single backslash character as this label.
        row.add(new KeyDef(null, "\\", null, 10));
        row.add(new KeyDef(null, "]", null, 10));
        row.add(new KeyDef(null, "^", null, 10));
        row.add(new KeyDef(null, "_", null, 10));
        // 5th row
        row = layouts[0][4];
        row.add(new KeyDef(null, " Ì", null, 10, false, true));
        row.add(new KeyDef(null, " Ö", null, 10, false, true));
        row.add(new KeyDef(null, " Ó", null, 10, false, true));
        row.add(new KeyDef(null, " Þ", null, 10, false, true));
        row.add(new KeyDef(null, "`", null, 10));
        row.add(new KeyDef(null, "$¤", null, 10));
        row.add(new KeyDef(null, "a", null, 10));
        row.add(new KeyDef(null, "b", null, 10));
        row.add(new KeyDef(null, ",", null, 10));
        // 6th row
        row = layouts[0][5];
        // The only key in either array that passes true and then false to the six-argument
        // constructor; its neighbours in this row pass false and then true.
        row.add(new KeyDef(null, "Ò", null, 10, true, false));
        row.add(new KeyDef(null, " ß", null, 10, false, true));
        row.add(new KeyDef(null, " ×", null, 10, false, true));
        row.add(new KeyDef(null, " Ü", null, 10, false, true));
        row.add(new KeyDef(null, "c", null, 10));
        row.add(new KeyDef(null, "d", null, 10));
        row.add(new KeyDef(null, "¯", null, 10));
        row.add(new KeyDef(null, "e", null, 10));
        row.add(new KeyDef(null, "f", null, 10));
        // 7th row
        row = layouts[0][6];
        // Created once and reused as the first key of row 6 in every filled grid of both arrays,
        // typed as KSEL through its fields like the backspace key.
        symbolSwitchKey = new KeyDef(null, "1/3", null, 10);
        symbolSwitchKey.special = true;
        symbolSwitchKey.type = KSEL;
        row.add(symbolSwitchKey);
        row.add(new KeyDef(null, "m", null, 10));
        // The only key whose third argument is not null and whose fourth argument is 21 rather
        // than 10. A bottom row's fourth arguments therefore sum to 6 × 10 + 21 = 81 plus 10 for
        // the closing key, 91 in all, against 9 × 10 = 90 for each row above it. The key sits
        // third in every bottom row.
        spaceKey = new KeyDef(null, "space", "Ñ", 21);
        spaceKey.special = true;
        spaceKey.type = KSP;
        row.add(spaceKey);
        row.add(new KeyDef(null, "h", null, 10));
        row.add(new KeyDef(null, "i", null, 10));
        row.add(new KeyDef(null, "j", null, 10));
        row.add(new KeyDef(null, "k", null, 10));
        // The closing key of the bottom row. It gets KCR and a true flag through the overload that
        // takes a KeyType, instead of having fields set afterwards like the three shared keys.
        // Each grid builds its own instance of this key rather than sharing one.
        row.add(new KeyDef(null, "N", null, 10, KCR, true));

        // Number pad
        // 1st row
        row = layouts[1][0];
        // On this grid, the first three columns of rows 0 to 3 hold the digits 1 to 9 in rows of
        // three, with ".", "0" and "₹" below them. All of these use KNUM with false. The remaining
        // columns of those rows use the plain four-argument form.
        row.add(new KeyDef(null, "1", null, 10, KNUM, false));
        row.add(new KeyDef(null, "2", null, 10, KNUM, false));
        row.add(new KeyDef(null, "3", null, 10, KNUM, false));
        row.add(new KeyDef(null, "£", null, 10));
        row.add(new KeyDef(null, "¦", null, 10));
        row.add(new KeyDef(null, "Lö", null, 10));
        row.add(new KeyDef(null, "¢", null, 10));
        row.add(new KeyDef(null, "l", null, 10));
        // The same backspace object as at the end of layouts[0][0], not a copy; any field change
        // on it affects every grid.
        row.add(backspaceKey);
        // 2nd row
        row = layouts[1][1];
        row.add(new KeyDef(null, "4", null, 10, KNUM, false));
        row.add(new KeyDef(null, "5", null, 10, KNUM, false));
        row.add(new KeyDef(null, "6", null, 10, KNUM, false));
        row.add(new KeyDef(null, "m", null, 10));
        row.add(new KeyDef(null, "n", null, 10));
        row.add(new KeyDef(null, "o", null, 10));
        row.add(new KeyDef(null, "p", null, 10));
        row.add(new KeyDef(null, "q", null, 10));
        row.add(new KeyDef(null, "r", null, 10));
        // 3rd row
        row = layouts[1][2];
        row.add(new KeyDef(null, "7", null, 10, KNUM, false));
        row.add(new KeyDef(null, "8", null, 10, KNUM, false));
        row.add(new KeyDef(null, "9", null, 10, KNUM, false));
        row.add(new KeyDef(null, "s", null, 10));
        row.add(new KeyDef(null, "t", null, 10));
        row.add(new KeyDef(null, "u", null, 10));
        row.add(new KeyDef(null, "v", null, 10));
        row.add(new KeyDef(null, "w", null, 10));
        row.add(new KeyDef(null, "x", null, 10));
        // 4th row
        row = layouts[1][3];
        row.add(new KeyDef(null, ".", null, 10, KNUM, false));
        row.add(new KeyDef(null, "0", null, 10, KNUM, false));
        // Seven-argument form: KNUM, false and an extra true. It is the only key on this grid
        // built that way.
        row.add(new KeyDef(null, "₹", null, 10, KNUM, false, true));
        row.add(new KeyDef(null, "y", null, 10));
        row.add(new KeyDef(null, "z", null, 10));
        row.add(new KeyDef(null, "{", null, 10));
        row.add(new KeyDef(null, "|", null, 10));
        row.add(new KeyDef(null, "}", null, 10));
        row.add(new KeyDef(null, "~", null, 10));
        // 5th row
        row = layouts[1][4];
        // Rows 4 and 5 of this grid use the six-argument form with false and then true for all
        // nine keys.
        row.add(new KeyDef(null, "Î", null, 10, false, true));
        row.add(new KeyDef(null, " ö", null, 10, false, true));
        row.add(new KeyDef(null, " à", null, 10, false, true));
        row.add(new KeyDef(null, " ø", null, 10, false, true));
        row.add(new KeyDef(null, " ò", null, 10, false, true));
        row.add(new KeyDef(null, " Ø", null, 10, false, true));
        row.add(new KeyDef(null, " Ù", null, 10, false, true));
        row.add(new KeyDef(null, " Ú", null, 10, false, true));
        row.add(new KeyDef(null, " Û", null, 10, false, true));
        // 6th row
        row = layouts[1][5];
        row.add(new KeyDef(null, " ç", null, 10, false, true));
        row.add(new KeyDef(null, " è", null, 10, false, true));
        row.add(new KeyDef(null, " ê", null, 10, false, true));
        row.add(new KeyDef(null, " í", null, 10, false, true));
        row.add(new KeyDef(null, " ï", null, 10, false, true));
        row.add(new KeyDef(null, " ñ", null, 10, false, true));
        row.add(new KeyDef(null, " ó", null, 10, false, true));
        row.add(new KeyDef(null, " ÷", null, 10, false, true));
        row.add(new KeyDef(null, " ù", null, 10, false, true));
        // 7th row
        row = layouts[1][6];
        // The bottom row reuses the shared switch and space keys at the same positions as in
        // layouts[0][6]. In all five filled bottom rows, the switch key is first and the space key
        // is third.
        row.add(symbolSwitchKey);
        row.add(new KeyDef(null, "?", null, 10));
        row.add(spaceKey);
        row.add(new KeyDef(null, "Ô", null, 10));
        // Unlike the space-prefixed labels in rows 4 and 5 above, these three use the
        // four-argument form, so they carry no boolean arguments.
        row.add(new KeyDef(null, " ì", null, 10));
        row.add(new KeyDef(null, " û", null, 10));
        row.add(new KeyDef(null, " ü", null, 10));
        row.add(new KeyDef(null, "N", null, 10, KCR, true));

        // Runs after layouts grids 0 and 1 are filled and before grid 2. It needs the three shared
        // keys, which were assigned while grid 0 was filled, so it cannot move above that point in
        // this block.
        initSymbolLayouts();

        // 1st row
        row = layouts[2][0];
        // Grid 2 uses the four-argument form throughout, except for two six-argument keys and the
        // closing KCR key of its bottom row.
        row.add(new KeyDef(null, "µ", null, 10));
        row.add(new KeyDef(null, "¶", null, 10));
        row.add(new KeyDef(null, "¸¤", null, 10));
        row.add(new KeyDef(null, "¹¤", null, 10));
        row.add(new KeyDef(null, "º", null, 10));
        row.add(new KeyDef(null, "»", null, 10));
        row.add(new KeyDef(null, "½¤", null, 10));
        row.add(new KeyDef(null, "¾¤", null, 10));
        row.add(backspaceKey);
        // 2nd row
        row = layouts[2][1];
        row.add(new KeyDef(null, "¿¤", null, 10));
        row.add(new KeyDef(null, "À", null, 10));
        row.add(new KeyDef(null, "Á", null, 10));
        row.add(new KeyDef(null, "Â", null, 10));
        row.add(new KeyDef(null, "Ã", null, 10));
        row.add(new KeyDef(null, "Å", null, 10));
        row.add(new KeyDef(null, "Ç", null, 10));
        row.add(new KeyDef(null, "È", null, 10));
        row.add(new KeyDef(null, "É", null, 10));
        // 3rd row
        row = layouts[2][2];
        row.add(new KeyDef(null, "∙", null, 10));
        row.add(new KeyDef(null, "*¤", null, 10));
        row.add(new KeyDef(null, "+¤", null, 10));
        row.add(new KeyDef(null, "<¤", null, 10));
        row.add(new KeyDef(null, "=¤", null, 10));
        row.add(new KeyDef(null, ">¤", null, 10));
        row.add(new KeyDef(null, "$¤", null, 10));
        row.add(new KeyDef(null, "&¤", null, 10));
        row.add(new KeyDef(null, "%¤", null, 10));
        // 4th row
        row = layouts[2][3];
        row.add(new KeyDef(null, "*", null, 10));
        row.add(new KeyDef(null, "+", null, 10));
        row.add(new KeyDef(null, "©", null, 10));
        row.add(new KeyDef(null, "ª", null, 10));
        row.add(new KeyDef(null, "«", null, 10));
        row.add(new KeyDef(null, "¬", null, 10));
        row.add(new KeyDef(null, "\u00ad", null, 10));
        row.add(new KeyDef(null, "®", null, 10));
        row.add(new KeyDef(null, "±", null, 10));
        // 5th row
        row = layouts[2][4];
        row.add(new KeyDef(null, "¯", null, 10));
        row.add(new KeyDef(null, "²", null, 10));
        row.add(new KeyDef(null, "³", null, 10));
        row.add(new KeyDef(null, "´", null, 10));
        row.add(new KeyDef(null, "¡", null, 10));
        row.add(new KeyDef(null, "§", null, 10));
        row.add(new KeyDef(null, "¨", null, 10));
        row.add(new KeyDef(null, "¯", null, 10));
        row.add(new KeyDef(null, "°", null, 10));
        // 6th row
        row = layouts[2][5];
        row.add(new KeyDef(null, "!", null, 10));
        row.add(new KeyDef(null, "\"", null, 10));
        row.add(new KeyDef(null, "'", null, 10));
        row.add(new KeyDef(null, "/", null, 10));
        row.add(new KeyDef(null, "-", null, 10));
        row.add(new KeyDef(null, ":", null, 10));
        row.add(new KeyDef(null, ";", null, 10));
        row.add(new KeyDef(null, "(", null, 10));
        row.add(new KeyDef(null, ")", null, 10));
        // 7th row
        row = layouts[2][6];
        // The same shared switch and space objects again, at positions one and three of the row.
        row.add(symbolSwitchKey);
        row.add(new KeyDef(null, "∙", null, 10));
        row.add(spaceKey);
        // These two are the only six-argument keys in grid 2, each passing false and then true
        // like the space-prefixed keys of grid 0.
        row.add(new KeyDef(null, " á", null, 10, false, true));
        row.add(new KeyDef(null, " â", null, 10, false, true));
        row.add(new KeyDef(null, ",", null, 10));
        row.add(new KeyDef(null, "Ä", null, 10));
        row.add(new KeyDef(null, "N", null, 10, KCR, true));
    }

    /**
     * Package-private, and also called from the static block. A second call would give every slot
     * a new list and rebuild grids 0 and 1 with new key objects, while still reusing the three
     * shared keys. It must not run before backspaceKey, symbolSwitchKey and spaceKey are assigned,
     * or null entries would be added to the rows.
     */
    static void initSymbolLayouts() {
        // The two loops below first point each slot at the matching layouts list and then replace
        // all 21 slots with fresh empty lists. Afterwards no symbolLayouts row shares a list with
        // layouts, so adding keys here never changes layouts. The grid-2 rows, which nothing below
        // fills, stay empty.
        ArrayList<KeyDef> row;

        // Initialize by assigning corresponding letter keys
        for (int x=0; x<layouts.length; x++)
            for (int y=0; y<layouts[x].length; y++)
                symbolLayouts[x][y] = layouts[x][y];

        // Override for special characters
        for (int x=0; x<layouts.length; x++)
            for (int y=0; y<7; y++)
                symbolLayouts[x][y] = new ArrayList<>();

        // 1st row
        row = symbolLayouts[0][0];
        // Every character key in symbolLayouts uses the seven-argument form with KCHAR, true and
        // true. The only other entries are the three shared keys and each grid's closing KCR key.
        row.add(new KeyDef(null, "!", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "$", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "%", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "@", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "&", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "*", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "(", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, ")", null, 10, KCHAR, true, true));
        row.add(backspaceKey);
        // 2nd row
        row = symbolLayouts[0][1];
        row.add(new KeyDef(null, ";", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, ":", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "-", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "_", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "+", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "=", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "/", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "<", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, ">", null, 10, KCHAR, true, true));
        // 3rd row
        row = symbolLayouts[0][2];
        // Row 2 holds the digits 1 to 9, and "0" sits beside the switch key in row 6. Rows 3 to 5
        // hold lowercase Latin letters, nine to a row, except that row 5 ends with "#".
        row.add(new KeyDef(null, "1", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "2", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "3", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "4", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "5", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "6", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "7", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "8", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "9", null, 10, KCHAR, true, true));
        // 4th row
        row = symbolLayouts[0][3];
        row.add(new KeyDef(null, "q", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "w", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "e", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "r", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "t", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "y", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "u", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "i", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "o", null, 10, KCHAR, true, true));
        // 5th row
        row = symbolLayouts[0][4];
        row.add(new KeyDef(null, "a", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "s", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "d", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "f", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "g", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "h", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "j", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "k", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "l", null, 10, KCHAR, true, true));
        // 6th row
        row = symbolLayouts[0][5];
        row.add(new KeyDef(null, "z", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "x", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "c", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "v", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "b", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "n", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "m", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "p", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "#", null, 10, KCHAR, true, true));
        // 7th row
        row = symbolLayouts[0][6];
        // Bottom row layout matches the letter grids: the switch key first, one character key, the
        // space key third, four character keys, then the closing key.
        row.add(symbolSwitchKey);
        row.add(new KeyDef(null, "0", null, 10, KCHAR, true, true));
        row.add(spaceKey);
        row.add(new KeyDef(null, ",", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "\"", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "?", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, ".", null, 10, KCHAR, true, true));
        // The symbol grids close with a KCR key built per grid through the KeyType overload; its
        // label string is empty here, where the layouts grids pass "N".
        row.add(new KeyDef(null, "", null, 10, KCR, true));

        // 1st row
        row = symbolLayouts[1][0];
        // Grid 1 has the same shape as grid 0. Rows 0 to 2 hold symbols. Rows 3 to 5 hold
        // uppercase letters in the same order as the lowercase letters of grid 0, with "∅" in the
        // place of "#".
        row.add(new KeyDef(null, "~", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "`", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "^", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "'", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "£", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "€", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "©", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "®", null, 10, KCHAR, true, true));
        // The same shared backspace object, so row 0 again ends at nine entries.
        row.add(backspaceKey);
        // 2nd row
        row = symbolLayouts[1][1];
        row.add(new KeyDef(null, "|", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "π", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "¢", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "≤", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "≥", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "≠", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "§", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "{", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "}", null, 10, KCHAR, true, true));
        // 3rd row
        row = symbolLayouts[1][2];
        row.add(new KeyDef(null, "½", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "¼", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "¾", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "¥", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "θ", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "√", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "℅", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "∆", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "™", null, 10, KCHAR, true, true));
        // 4th row
        row = symbolLayouts[1][3];
        // Each uppercase key is a new object, not derived from its lowercase counterpart in grid
        // 0, so changing a letter means editing both grids.
        row.add(new KeyDef(null, "Q", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "W", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "E", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "R", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "T", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "Y", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "U", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "I", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "O", null, 10, KCHAR, true, true));
        // 5th row
        row = symbolLayouts[1][4];
        row.add(new KeyDef(null, "A", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "S", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "D", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "F", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "G", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "H", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "J", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "K", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "L", null, 10, KCHAR, true, true));
        // 6th row
        row = symbolLayouts[1][5];
        row.add(new KeyDef(null, "Z", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "X", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "C", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "V", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "B", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "N", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "M", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "P", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "∅", null, 10, KCHAR, true, true));
        // 7th row
        row = symbolLayouts[1][6];
        // The shared switch and space keys take the same first and third positions as in every
        // other filled bottom row.
        row.add(symbolSwitchKey);
        row.add(new KeyDef(null, "≈", null, 10, KCHAR, true, true));
        row.add(spaceKey);
        row.add(new KeyDef(null, "‰", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "∩", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "∪", null, 10, KCHAR, true, true));
        row.add(new KeyDef(null, "≡", null, 10, KCHAR, true, true));
        // The closing KCR key of grid 1, a separate instance from the one in grid 0 though built
        // with the same arguments.
        row.add(new KeyDef(null, "", null, 10, KCR, true));
    }
}
