/*
 * Holds fixed tables of attribute identifiers as public int arrays, plus int constants that name
 * positions inside those arrays. Nothing is computed: the static initializer stores every literal
 * once, when the class is first initialized, and there are no methods. A caller reads an array and
 * indexes it with a constant from the same numbered family, so attrsNIndexK holds K and picks
 * element K of attrsN. All fields are shared, process-wide state: the references cannot be
 * reassigned, but array elements stay writable, and the order of elements inside each array is
 * what every index constant depends on.
 */
package app.resources;

/**
 * Styleable attribute arrays, each followed by the indices of attributes within that array.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class ResourceIds {

    // Every field in the class is a blank final static: it has no initializer on its declaration
    // and receives exactly one value in the static block. The language requires this, so deleting
    // or duplicating an assignment there is a compile error. Because none is initialized on its
    // declaration, none is a constant variable, so the index constants cannot appear as switch
    // case labels or inside other constant expressions.
    public static final int[] attrs1;
    public static final int[] attrs2;
    public static final int[] attrs3;
    public static final int[] attrs4;
    public static final int[] attrs5;
    public static final int[] attrs6;
    public static final int[] attrs7;
    public static final int[] attrs8;
    public static final int[] attrs9;
    public static final int[] attrs10;
    public static final int[] attrs11;
    // Index constants follow the array they refer to, and attrsNIndexK is a position in attrsN
    // only. The nine attrs11 constants cover all nine positions of attrs11, so
    // attrs11[attrs11Index8] reads its last element. A constant used on a different array reads an
    // unrelated element there, or throws ArrayIndexOutOfBoundsException when that array is
    // shorter.
    public static final int attrs11Index0;
    public static final int attrs11Index1;
    public static final int attrs11Index2;
    public static final int attrs11Index3;
    public static final int attrs11Index4;
    public static final int attrs11Index5;
    public static final int attrs11Index6;
    public static final int attrs11Index7;
    public static final int attrs11Index8;
    // Arrays without any index constants, such as attrs12, can be read only through literal
    // positions or by scanning for a value. attrs12 has four elements, so positions 0 to 3 are the
    // valid ones.
    public static final int[] attrs12;
    public static final int[] attrs13;
    // The three attrs13 constants name every position of attrs13, whose last element is
    // attrs13[attrs13Index2] = 2130969414.
    public static final int attrs13Index0;
    public static final int attrs13Index1;
    public static final int attrs13Index2;
    public static final int[] attrs14;
    public static final int[] attrs15;
    public static final int[] attrs16;
    public static final int[] attrs17;
    public static final int[] attrs18;
    public static final int[] attrs19;
    public static final int[] attrs20;
    // attrs20 has 27 elements and these constants name all of them, 0 through 26. Example:
    // attrs20Index25 is 25, and attrs20[25] is 2130970084, the next-to-last value; attrs20Index26
    // reaches 2130970085.
    public static final int attrs20Index0;
    public static final int attrs20Index1;
    public static final int attrs20Index2;
    public static final int attrs20Index3;
    public static final int attrs20Index4;
    public static final int attrs20Index5;
    public static final int attrs20Index6;
    public static final int attrs20Index7;
    public static final int attrs20Index8;
    public static final int attrs20Index9;
    public static final int attrs20Index10;
    public static final int attrs20Index11;
    public static final int attrs20Index12;
    public static final int attrs20Index13;
    public static final int attrs20Index14;
    public static final int attrs20Index15;
    public static final int attrs20Index16;
    public static final int attrs20Index17;
    public static final int attrs20Index18;
    public static final int attrs20Index19;
    public static final int attrs20Index20;
    public static final int attrs20Index21;
    public static final int attrs20Index22;
    public static final int attrs20Index23;
    public static final int attrs20Index24;
    public static final int attrs20Index25;
    public static final int attrs20Index26;
    public static final int[] attrs21;
    public static final int[] attrs22;
    public static final int[] attrs23;
    // attrs23 has five elements, but only positions 0 to 2 get constants here. attrs23[3] =
    // 2130969744 and attrs23[4] = 2130969752 have no named index.
    public static final int attrs23Index0;
    public static final int attrs23Index1;
    public static final int attrs23Index2;
    public static final int[] attrs24;
    // attrs24 holds 24 elements, and these constants name positions 0 to 21 and 23; no
    // attrs24Index22 is declared.
    public static final int attrs24Index0;
    public static final int attrs24Index1;
    public static final int attrs24Index2;
    public static final int attrs24Index3;
    public static final int attrs24Index4;
    public static final int attrs24Index5;
    public static final int attrs24Index6;
    public static final int attrs24Index7;
    public static final int attrs24Index8;
    public static final int attrs24Index9;
    public static final int attrs24Index10;
    public static final int attrs24Index11;
    public static final int attrs24Index12;
    public static final int attrs24Index13;
    public static final int attrs24Index14;
    public static final int attrs24Index15;
    public static final int attrs24Index16;
    public static final int attrs24Index17;
    public static final int attrs24Index18;
    public static final int attrs24Index19;
    public static final int attrs24Index20;
    public static final int attrs24Index21;
    // Last position of attrs24: attrs24[23] = 2130969777. The unnamed position just before it
    // holds 2130969752, so code that needs that element must use 22 directly or search for the
    // value.
    public static final int attrs24Index23;
    public static final int[] attrs25;
    public static final int[] attrs26;
    public static final int[] attrs27;
    // Only position 3 of the 13-element attrs27 is named. Counting from 0 over 16843071, 16843072,
    // 2130968762, 2130968763 gives attrs27[3] = 2130968763.
    public static final int attrs27Index3;
    public static final int[] attrs28;
    // The single constant for attrs28 selects its first element, 2130968770, out of 11.
    public static final int attrs28Index0;
    public static final int[] attrs29;
    public static final int[] attrs30;
    // attrs30 has 42 elements, positions 0 to 41. Its constants skip position 2, between
    // attrs30Index1 and attrs30Index3, and position 38, between attrs30Index37 and attrs30Index39.
    public static final int attrs30Index0;
    public static final int attrs30Index1;
    // attrs30Index3 follows attrs30Index1 directly. The skipped element, attrs30[2], holds
    // 16842904.
    public static final int attrs30Index3;
    public static final int attrs30Index4;
    public static final int attrs30Index5;
    public static final int attrs30Index6;
    public static final int attrs30Index7;
    public static final int attrs30Index8;
    public static final int attrs30Index9;
    public static final int attrs30Index10;
    public static final int attrs30Index11;
    public static final int attrs30Index12;
    public static final int attrs30Index13;
    public static final int attrs30Index14;
    public static final int attrs30Index15;
    public static final int attrs30Index16;
    public static final int attrs30Index17;
    public static final int attrs30Index18;
    public static final int attrs30Index19;
    public static final int attrs30Index20;
    public static final int attrs30Index21;
    public static final int attrs30Index22;
    public static final int attrs30Index23;
    public static final int attrs30Index24;
    public static final int attrs30Index25;
    public static final int attrs30Index26;
    public static final int attrs30Index27;
    public static final int attrs30Index28;
    public static final int attrs30Index29;
    public static final int attrs30Index30;
    public static final int attrs30Index31;
    public static final int attrs30Index32;
    public static final int attrs30Index33;
    public static final int attrs30Index34;
    public static final int attrs30Index35;
    public static final int attrs30Index36;
    public static final int attrs30Index37;
    // attrs30[38] = 2130969752 has no constant, and attrs30Index39 selects attrs30[39] =
    // 2130969783.
    public static final int attrs30Index39;
    public static final int attrs30Index40;
    // Highest valid index of attrs30: attrs30[attrs30Index41] is 2130969974, and any index of 42
    // or more throws ArrayIndexOutOfBoundsException.
    public static final int attrs30Index41;
    public static final int[] attrs31;
    public static final int[] attrs32;
    public static final int[] attrs33;
    // Both positions of the two-element attrs33 are named.
    public static final int attrs33Index0;
    public static final int attrs33Index1;
    public static final int[] attrs34;
    // attrs34 has three elements, all named. attrs34[attrs34Index1] = 2130969484, the same value
    // that attrs108 holds at its only position, index 0 there.
    public static final int attrs34Index0;
    public static final int attrs34Index1;
    public static final int attrs34Index2;
    public static final int[] attrs35;
    // These 24 constants name every position of the 24-element attrs35, from attrs35[0] =
    // 2130968890 to attrs35[23] = 2130970025.
    public static final int attrs35Index0;
    public static final int attrs35Index1;
    public static final int attrs35Index2;
    public static final int attrs35Index3;
    public static final int attrs35Index4;
    public static final int attrs35Index5;
    public static final int attrs35Index6;
    public static final int attrs35Index7;
    public static final int attrs35Index8;
    public static final int attrs35Index9;
    public static final int attrs35Index10;
    public static final int attrs35Index11;
    public static final int attrs35Index12;
    public static final int attrs35Index13;
    public static final int attrs35Index14;
    public static final int attrs35Index15;
    public static final int attrs35Index16;
    public static final int attrs35Index17;
    public static final int attrs35Index18;
    public static final int attrs35Index19;
    public static final int attrs35Index20;
    public static final int attrs35Index21;
    public static final int attrs35Index22;
    public static final int attrs35Index23;
    public static final int[] attrs36;
    // Both elements of attrs36, 2130969350 and 2130969351, are named.
    public static final int attrs36Index0;
    public static final int attrs36Index1;
    public static final int[] attrs37;
    public static final int[] attrs38;
    public static final int[] attrs39;
    public static final int[] attrs40;
    public static final int[] attrs41;
    public static final int[] attrs42;
    public static final int[] attrs43;
    public static final int[] attrs44;
    public static final int[] attrs45;
    public static final int[] attrs46;
    public static final int[] attrs47;
    public static final int[] attrs48;
    public static final int[] attrs49;
    // attrs49 has two elements, both named. attrs49[0] = 2130968697 is also the only element of
    // attrs51.
    public static final int attrs49Index0;
    public static final int attrs49Index1;
    public static final int[] attrs50;
    // attrs50 has 17 elements. Constants cover positions 0 to 12, 15 and 16; positions 13 and 14,
    // holding 2130969744 and 2130969752, have none.
    public static final int attrs50Index0;
    public static final int attrs50Index1;
    public static final int attrs50Index2;
    public static final int attrs50Index3;
    public static final int attrs50Index4;
    public static final int attrs50Index5;
    public static final int attrs50Index6;
    public static final int attrs50Index7;
    public static final int attrs50Index8;
    public static final int attrs50Index9;
    public static final int attrs50Index10;
    public static final int attrs50Index11;
    public static final int attrs50Index12;
    // attrs50Index15 resumes after attrs50Index12, so attrs50[15] = 2130969783. attrs50Index16
    // then picks the last element, 2130970076.
    public static final int attrs50Index15;
    public static final int attrs50Index16;
    public static final int[] attrs51;
    // attrs51Index0 and attrs49Index0 are both 0, and both arrays start with 2130968697, yet they
    // index different array objects. A write through one leaves the other unchanged.
    public static final int attrs51Index0;
    public static final int[] attrs52;
    public static final int[] attrs53;
    public static final int[] attrs54;
    public static final int[] attrs55;
    // All three positions of attrs55 are named.
    public static final int attrs55Index0;
    public static final int attrs55Index1;
    public static final int attrs55Index2;
    public static final int[] attrs56;
    public static final int[] attrs57;
    public static final int[] attrs58;
    public static final int[] attrs59;
    public static final int[] attrs60;
    public static final int[] attrs61;
    public static final int[] attrs62;
    public static final int[] attrs63;
    public static final int[] attrs64;
    public static final int[] attrs65;
    public static final int[] attrs66;
    public static final int[] attrs67;
    public static final int[] attrs68;
    public static final int[] attrs69;
    public static final int[] attrs70;
    public static final int[] attrs71;
    public static final int[] attrs72;
    public static final int[] attrs73;
    public static final int[] attrs74;
    // The seven attrs74 constants cover the whole seven-element array.
    public static final int attrs74Index0;
    public static final int attrs74Index1;
    public static final int attrs74Index2;
    public static final int attrs74Index3;
    public static final int attrs74Index4;
    public static final int attrs74Index5;
    public static final int attrs74Index6;
    public static final int[] attrs75;
    // attrs75 has 22 elements. Constants cover 0 to 16 and 19 to 21; positions 17 and 18 hold
    // 2130969744 and 2130969752 and have no constant.
    public static final int attrs75Index0;
    public static final int attrs75Index1;
    public static final int attrs75Index2;
    public static final int attrs75Index3;
    public static final int attrs75Index4;
    public static final int attrs75Index5;
    public static final int attrs75Index6;
    public static final int attrs75Index7;
    public static final int attrs75Index8;
    public static final int attrs75Index9;
    public static final int attrs75Index10;
    public static final int attrs75Index11;
    public static final int attrs75Index12;
    public static final int attrs75Index13;
    public static final int attrs75Index14;
    public static final int attrs75Index15;
    public static final int attrs75Index16;
    // attrs75Index19 picks attrs75[19] = 2130969851, the first named position after the gap.
    public static final int attrs75Index19;
    public static final int attrs75Index20;
    public static final int attrs75Index21;
    public static final int[] attrs76;
    // All four attrs76 positions are named; attrs76[0] = 16842766.
    public static final int attrs76Index0;
    public static final int attrs76Index1;
    public static final int attrs76Index2;
    public static final int attrs76Index3;
    public static final int[] attrs77;
    // attrs77 has 11 elements, and its constants begin at 1. Position 0 (16843277) and position 6
    // (2130969605) have no constant.
    public static final int attrs77Index1;
    public static final int attrs77Index2;
    public static final int attrs77Index3;
    public static final int attrs77Index4;
    public static final int attrs77Index5;
    // attrs77Index7 follows attrs77Index5, skipping position 6. attrs77[7] = 2130969695, and
    // attrs77Index10 reaches the last value, 2130970114.
    public static final int attrs77Index7;
    public static final int attrs77Index8;
    public static final int attrs77Index9;
    public static final int attrs77Index10;
    public static final int[] attrs78;
    // The ten attrs78 constants cover all ten positions.
    public static final int attrs78Index0;
    public static final int attrs78Index1;
    public static final int attrs78Index2;
    public static final int attrs78Index3;
    public static final int attrs78Index4;
    public static final int attrs78Index5;
    public static final int attrs78Index6;
    public static final int attrs78Index7;
    public static final int attrs78Index8;
    public static final int attrs78Index9;
    public static final int[] attrs79;
    // attrs79 has 13 elements. Positions 0 to 7, 11 and 12 are named; positions 8, 9 and 10 hold
    // 2130969744, 2130969752 and 2130969842 without constants.
    public static final int attrs79Index0;
    public static final int attrs79Index1;
    public static final int attrs79Index2;
    public static final int attrs79Index3;
    public static final int attrs79Index4;
    public static final int attrs79Index5;
    public static final int attrs79Index6;
    public static final int attrs79Index7;
    // attrs79Index11 selects 2130969851, and attrs79Index12 selects the last element, 2130969852.
    public static final int attrs79Index11;
    public static final int attrs79Index12;
    public static final int[] attrs80;
    // attrs80 has 11 elements, and every position except 5 is named. attrs80[5] = 2130968749.
    public static final int attrs80Index0;
    public static final int attrs80Index1;
    public static final int attrs80Index2;
    public static final int attrs80Index3;
    public static final int attrs80Index4;
    public static final int attrs80Index6;
    public static final int attrs80Index7;
    public static final int attrs80Index8;
    public static final int attrs80Index9;
    public static final int attrs80Index10;
    public static final int[] attrs81;
    public static final int[] attrs82;
    public static final int[] attrs83;
    // attrs83 = {2130968749, 2130970078} holds values that sit at positions 5 and 10 of attrs80,
    // so attrs83Index0 and attrs80Index0 reach different values. An index taken from one array
    // does not locate the same value in another.
    public static final int attrs83Index0;
    public static final int attrs83Index1;
    public static final int[] attrs84;
    // attrs84 is just the pair 2130969744, 2130969752, and both positions are named.
    public static final int attrs84Index0;
    public static final int attrs84Index1;
    public static final int[] attrs85;
    public static final int[] attrs86;
    // attrs86 and attrs87 each have three named positions and share their last two values,
    // 16844159 and 2130969420; they differ only at position 0.
    public static final int attrs86Index0;
    public static final int attrs86Index1;
    public static final int attrs86Index2;
    public static final int[] attrs87;
    public static final int attrs87Index0;
    public static final int attrs87Index1;
    public static final int attrs87Index2;
    public static final int[] attrs88;
    public static final int[] attrs89;
    // All five attrs89 positions are named.
    public static final int attrs89Index0;
    public static final int attrs89Index1;
    public static final int attrs89Index2;
    public static final int attrs89Index3;
    public static final int attrs89Index4;
    public static final int[] attrs90;
    public static final int[] attrs91;
    public static final int[] attrs92;
    public static final int[] attrs93;
    public static final int[] attrs94;
    public static final int[] attrs95;
    public static final int[] attrs96;
    public static final int[] attrs97;
    public static final int[] attrs98;
    public static final int[] attrs99;
    // All five attrs99 positions are named; attrs99[4] = 2130969744.
    public static final int attrs99Index0;
    public static final int attrs99Index1;
    public static final int attrs99Index2;
    public static final int attrs99Index3;
    public static final int attrs99Index4;
    public static final int[] attrs100;
    // The 16 attrs100 constants cover the whole 16-element array.
    public static final int attrs100Index0;
    public static final int attrs100Index1;
    public static final int attrs100Index2;
    public static final int attrs100Index3;
    public static final int attrs100Index4;
    public static final int attrs100Index5;
    public static final int attrs100Index6;
    public static final int attrs100Index7;
    public static final int attrs100Index8;
    public static final int attrs100Index9;
    public static final int attrs100Index10;
    public static final int attrs100Index11;
    public static final int attrs100Index12;
    public static final int attrs100Index13;
    public static final int attrs100Index14;
    public static final int attrs100Index15;
    public static final int[] attrs101;
    public static final int[] attrs102;
    public static final int[] attrs103;
    public static final int[] attrs104;
    public static final int[] attrs105;
    public static final int[] attrs106;
    public static final int[] attrs107;
    public static final int[] attrs108;
    // attrs108 has one element, so attrs108Index0 is its only valid index.
    public static final int attrs108Index0;
    public static final int[] attrs109;
    public static final int[] attrs110;
    public static final int[] attrs111;
    // Only the first of attrs111's 12 elements, 16842948, has a constant. attrs142's single
    // element is that same value, at index 0 in both arrays.
    public static final int attrs111Index0;
    public static final int[] attrs112;
    public static final int[] attrs113;
    // attrs113 has one element, 2130968704, and this is its only valid index.
    public static final int attrs113Index0;
    public static final int[] attrs114;
    public static final int[] attrs115;
    public static final int[] attrs116;
    // All ten attrs116 positions are named.
    public static final int attrs116Index0;
    public static final int attrs116Index1;
    public static final int attrs116Index2;
    public static final int attrs116Index3;
    public static final int attrs116Index4;
    public static final int attrs116Index5;
    public static final int attrs116Index6;
    public static final int attrs116Index7;
    public static final int attrs116Index8;
    public static final int attrs116Index9;
    public static final int[] attrs117;
    public static final int[] attrs118;
    // attrs118 has eight elements, and constants exist only for positions 2 to 6. Positions 0, 1
    // and 7 (16843039, 16843040, 2130969752) are reached only by literal index. Its first five
    // values match the first five of attrs24, so attrs118Index2 and attrs24Index2 both find
    // 16843840.
    public static final int attrs118Index2;
    public static final int attrs118Index3;
    public static final int attrs118Index4;
    public static final int attrs118Index5;
    public static final int attrs118Index6;
    public static final int[] attrs119;
    public static final int[] attrs120;
    public static final int[] attrs121;
    // All ten attrs121 positions are named.
    public static final int attrs121Index0;
    public static final int attrs121Index1;
    public static final int attrs121Index2;
    public static final int attrs121Index3;
    public static final int attrs121Index4;
    public static final int attrs121Index5;
    public static final int attrs121Index6;
    public static final int attrs121Index7;
    public static final int attrs121Index8;
    public static final int attrs121Index9;
    public static final int[] attrs122;
    public static final int[] attrs123;
    public static final int[] attrs124;
    public static final int[] attrs125;
    public static final int[] attrs126;
    public static final int[] attrs127;
    public static final int[] attrs128;
    public static final int[] attrs129;
    public static final int[] attrs130;
    // The 27 attrs130 constants cover all 27 elements.
    public static final int attrs130Index0;
    public static final int attrs130Index1;
    public static final int attrs130Index2;
    public static final int attrs130Index3;
    public static final int attrs130Index4;
    public static final int attrs130Index5;
    public static final int attrs130Index6;
    public static final int attrs130Index7;
    public static final int attrs130Index8;
    public static final int attrs130Index9;
    public static final int attrs130Index10;
    public static final int attrs130Index11;
    public static final int attrs130Index12;
    public static final int attrs130Index13;
    public static final int attrs130Index14;
    public static final int attrs130Index15;
    public static final int attrs130Index16;
    public static final int attrs130Index17;
    public static final int attrs130Index18;
    public static final int attrs130Index19;
    public static final int attrs130Index20;
    public static final int attrs130Index21;
    public static final int attrs130Index22;
    public static final int attrs130Index23;
    public static final int attrs130Index24;
    public static final int attrs130Index25;
    public static final int attrs130Index26;
    public static final int[] attrs131;
    // attrs131 has 16 elements. Constants cover 0 to 10, 12 and 14; positions 11, 13 and 15
    // (16844165, 2130969223, 2130969969) have none.
    public static final int attrs131Index0;
    public static final int attrs131Index1;
    public static final int attrs131Index2;
    public static final int attrs131Index3;
    public static final int attrs131Index4;
    public static final int attrs131Index5;
    public static final int attrs131Index6;
    public static final int attrs131Index7;
    public static final int attrs131Index8;
    public static final int attrs131Index9;
    public static final int attrs131Index10;
    // attrs131[12] = 2130969214, and attrs131Index14 below picks 2130969914.
    public static final int attrs131Index12;
    public static final int attrs131Index14;
    public static final int[] attrs132;
    // attrs132 has one element, so index 0 is its only valid position.
    public static final int attrs132Index0;
    public static final int[] attrs133;
    // attrs133 is the longest array that has index constants: 74 elements at positions 0 to 73.
    // Constants cover 0 to 61 and 64 to 73; positions 62 and 63 hold 2130969744 and 2130969752 and
    // are not named.
    public static final int attrs133Index0;
    public static final int attrs133Index1;
    public static final int attrs133Index2;
    public static final int attrs133Index3;
    public static final int attrs133Index4;
    public static final int attrs133Index5;
    public static final int attrs133Index6;
    public static final int attrs133Index7;
    public static final int attrs133Index8;
    public static final int attrs133Index9;
    public static final int attrs133Index10;
    public static final int attrs133Index11;
    public static final int attrs133Index12;
    public static final int attrs133Index13;
    public static final int attrs133Index14;
    public static final int attrs133Index15;
    public static final int attrs133Index16;
    public static final int attrs133Index17;
    public static final int attrs133Index18;
    public static final int attrs133Index19;
    public static final int attrs133Index20;
    public static final int attrs133Index21;
    public static final int attrs133Index22;
    public static final int attrs133Index23;
    public static final int attrs133Index24;
    public static final int attrs133Index25;
    public static final int attrs133Index26;
    public static final int attrs133Index27;
    public static final int attrs133Index28;
    public static final int attrs133Index29;
    public static final int attrs133Index30;
    public static final int attrs133Index31;
    public static final int attrs133Index32;
    public static final int attrs133Index33;
    public static final int attrs133Index34;
    public static final int attrs133Index35;
    public static final int attrs133Index36;
    public static final int attrs133Index37;
    public static final int attrs133Index38;
    public static final int attrs133Index39;
    public static final int attrs133Index40;
    public static final int attrs133Index41;
    public static final int attrs133Index42;
    public static final int attrs133Index43;
    public static final int attrs133Index44;
    public static final int attrs133Index45;
    public static final int attrs133Index46;
    public static final int attrs133Index47;
    public static final int attrs133Index48;
    public static final int attrs133Index49;
    public static final int attrs133Index50;
    public static final int attrs133Index51;
    public static final int attrs133Index52;
    public static final int attrs133Index53;
    public static final int attrs133Index54;
    public static final int attrs133Index55;
    public static final int attrs133Index56;
    public static final int attrs133Index57;
    public static final int attrs133Index58;
    public static final int attrs133Index59;
    public static final int attrs133Index60;
    public static final int attrs133Index61;
    // attrs133Index64 resumes after attrs133Index61; attrs133[64] = 2130969832.
    public static final int attrs133Index64;
    public static final int attrs133Index65;
    public static final int attrs133Index66;
    public static final int attrs133Index67;
    public static final int attrs133Index68;
    public static final int attrs133Index69;
    public static final int attrs133Index70;
    public static final int attrs133Index71;
    public static final int attrs133Index72;
    // Highest valid index of attrs133: attrs133[73] = 2130969866.
    public static final int attrs133Index73;
    public static final int[] attrs134;
    // All three attrs134 positions are named; attrs134[0] = 16842804.
    public static final int attrs134Index0;
    public static final int attrs134Index1;
    public static final int attrs134Index2;
    public static final int[] attrs135;
    public static final int[] attrs136;
    public static final int[] attrs137;
    public static final int[] attrs138;
    public static final int[] attrs139;
    public static final int[] attrs140;
    public static final int[] attrs141;
    public static final int[] attrs142;
    public static final int[] attrs143;

    static {
        // Every value here is a literal, and no assignment reads another field, so reordering
        // these statements would store the same values. What must not change is the order of
        // numbers inside each list, because a number's place in its list is its index. For
        // example, inserting a value into attrs1 at position 3 moves 2130968985 from attrs1[3] to
        // attrs1[4]. attrs1 has 29 elements and no index constants.
        attrs1 = new int[]{2130968663, 2130968670, 2130968671, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989,
                2130968990, 2130969032, 2130969065, 2130969066, 2130969100, 2130969240, 2130969248, 2130969256,
                2130969257, 2130969261, 2130969281, 2130969306, 2130969439, 2130969599, 2130969667, 2130969686,
                2130969687, 2130969859, 2130969863, 2130970009, 2130970023};
        // attrs2 holds one value, 16842931, which is also the first element of attrs44, attrs69
        // and attrs102. Each of these is a separate array, so writing attrs2[0] changes only
        // attrs2.
        attrs2 = new int[]{16842931};
        // attrs3 holds one value, 16843071, which is also the first element of attrs27.
        attrs3 = new int[]{16843071};
        // An empty, non-null array: its length is 0, a loop over it runs no iterations, and any
        // index, even 0, throws ArrayIndexOutOfBoundsException. attrs14 is built the same way.
        attrs4 = new int[0];
        attrs5 = new int[]{2130968663, 2130968670, 2130968886, 2130969240, 2130969863, 2130970023};
        attrs6 = new int[]{2130969134, 2130969288};
        // attrs7 has eight values and no index constants. Its first value, 16842994, is at index 1
        // in both attrs129 and attrs143.
        attrs7 = new int[]{16842994, 2130968741, 2130968744, 2130969427, 2130969428, 2130969594, 2130969787, 2130969805};
        // attrs8 and attrs124 are filled with the same six values in the same order but are
        // distinct objects. attrs8 == attrs124 is false, while Arrays.equals(attrs8, attrs124) is
        // true.
        attrs8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // 16843161 is attrs9[1], attrs10[0] and the only element of attrs125, so the index of a
        // value depends on the array it is read from.
        attrs9 = new int[]{16842960, 16843161};
        attrs10 = new int[]{16843161, 16843849, 16843850, 16843851};
        // attrs11 has nine elements, all named by the constants set right after it. Example:
        // attrs11[attrs11Index3] is attrs11[3]; counting 16842964, 16843919, 16844096, 2130969100
        // gives the result 2130969100.
        attrs11 = new int[]{16842964, 16843919, 16844096, 2130969100, 2130969135, 2130969416, 2130969417, 2130969418,
                2130969849};
        // Each index assignment is a literal equal to the number in its field name, and none reads
        // the array. These values therefore stay correct only while the list above keeps its order
        // and length.
        attrs11Index0 = 0;
        attrs11Index1 = 1;
        attrs11Index2 = 2;
        attrs11Index3 = 3;
        attrs11Index4 = 4;
        attrs11Index5 = 5;
        attrs11Index6 = 6;
        attrs11Index7 = 7;
        attrs11Index8 = 8;
        attrs12 = new int[]{2130969840, 2130969841, 2130969845, 2130969846};
        attrs13 = new int[]{2130969412, 2130969413, 2130969414};
        attrs13Index0 = 0;
        attrs13Index1 = 1;
        attrs13Index2 = 2;
        attrs14 = new int[0];
        attrs15 = new int[]{16843033, 2130969828, 2130970006, 2130970007};
        attrs16 = new int[]{16843074, 2130969999, 2130970000, 2130970001};
        attrs17 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // attrs18 has 22 elements and no index constants. Its first value, 16842804, also opens
        // attrs17, attrs30, attrs87, attrs114, attrs115, attrs134 and attrs136.
        attrs18 = new int[]{16842804, 2130968655, 2130968656, 2130968657, 2130968658, 2130968659, 2130969078, 2130969079,
                2130969080, 2130969081, 2130969083, 2130969084, 2130969085, 2130969086, 2130969104, 2130969178,
                2130969214, 2130969223, 2130969336, 2130969420, 2130969914, 2130969969};
        // The values in attrs19 strictly ascend, so no value occurs twice in it. It has no index
        // constants, so an element is reached only by a literal position or by searching for its
        // value.
        attrs19 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
                2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
                2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
                2130968610, 2130968611, 2130968617, 2130968623, 2130968624, 2130968625, 2130968626, 2130968653,
                2130968713, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968746, 2130968747,
                2130968832, 2130968843, 2130968899, 2130968900, 2130968901, 2130968903, 2130968904, 2130968905,
                2130968906, 2130968931, 2130968933, 2130968955, 2130969000, 2130969056, 2130969061, 2130969062,
                2130969068, 2130969073, 2130969091, 2130969092, 2130969096, 2130969097, 2130969099, 2130969256,
                2130969275, 2130969423, 2130969424, 2130969425, 2130969426, 2130969429, 2130969430, 2130969431,
                2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969630, 2130969631,
                2130969632, 2130969666, 2130969668, 2130969694, 2130969696, 2130969697, 2130969698, 2130969732,
                2130969737, 2130969739, 2130969740, 2130969816, 2130969817, 2130969876, 2130969937, 2130969939,
                2130969940, 2130969941, 2130969943, 2130969944, 2130969945, 2130969946, 2130969957, 2130969958,
                2130970026, 2130970027, 2130970030, 2130970031, 2130970086, 2130970101, 2130970102, 2130970103,
                2130970104, 2130970105, 2130970106, 2130970107, 2130970108, 2130970109, 2130970110};
        // The attrs20 values run 2130968651, 2130968664, then 2130968674 to 2130968690 with
        // 2130968679 absent, so positions do not follow the values arithmetically. attrs20Index6
        // gives 2130968678 and attrs20Index7 gives 2130968680.
        attrs20 = new int[]{2130968651, 2130968664, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968680,
                2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688,
                2130968689, 2130968690, 2130969258, 2130969259, 2130969335, 2130969506, 2130969510, 2130969607,
                2130969609, 2130970084, 2130970085};
        attrs20Index0 = 0;
        attrs20Index1 = 1;
        attrs20Index2 = 2;
        attrs20Index3 = 3;
        attrs20Index4 = 4;
        attrs20Index5 = 5;
        attrs20Index6 = 6;
        attrs20Index7 = 7;
        attrs20Index8 = 8;
        attrs20Index9 = 9;
        attrs20Index10 = 10;
        attrs20Index11 = 11;
        attrs20Index12 = 12;
        attrs20Index13 = 13;
        attrs20Index14 = 14;
        attrs20Index15 = 15;
        attrs20Index16 = 16;
        attrs20Index17 = 17;
        attrs20Index18 = 18;
        attrs20Index19 = 19;
        attrs20Index20 = 20;
        attrs20Index21 = 21;
        attrs20Index22 = 22;
        attrs20Index23 = 23;
        attrs20Index24 = 24;
        attrs20Index25 = 25;
        attrs20Index26 = 26;
        attrs21 = new int[]{16843065, 2130969245, 2130969282, 2130969287, 2130969538, 2130969778, 2130969780, 2130970040,
                2130970043, 2130970050};
        // attrs22 has 17 elements and no constants. 2130969622, 2130969624 and 2130969625 sit at
        // its positions 13 to 15, at 17 to 19 of attrs24 and at 3 to 5 of attrs61.
        attrs22 = new int[]{2130968621, 2130968672, 2130969100, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166,
                2130969167, 2130969168, 2130969249, 2130969532, 2130969598, 2130969622, 2130969624, 2130969625,
                2130969708};
        attrs23 = new int[]{16843072, 2130968975, 2130969300, 2130969744, 2130969752};
        attrs23Index0 = 0;
        attrs23Index1 = 1;
        attrs23Index2 = 2;
        // The adjacent pair 2130969744, 2130969752 sits at attrs24[21] and attrs24[22] here, at
        // positions 13 and 14 of attrs50, 17 and 18 of attrs75, and 62 and 63 of attrs133. The
        // same value has a different index in each array, so it must be looked up per array.
        attrs24 = new int[]{16843039, 16843040, 16843840, 2130968672, 2130968699, 2130968700, 2130968701, 2130968702,
                2130968703, 2130968705, 2130968706, 2130968707, 2130968708, 2130969233, 2130969446, 2130969447,
                2130969448, 2130969622, 2130969624, 2130969625, 2130969629, 2130969744, 2130969752, 2130969777};
        attrs24Index0 = 0;
        attrs24Index1 = 1;
        attrs24Index2 = 2;
        attrs24Index3 = 3;
        attrs24Index4 = 4;
        attrs24Index5 = 5;
        attrs24Index6 = 6;
        attrs24Index7 = 7;
        attrs24Index8 = 8;
        attrs24Index9 = 9;
        attrs24Index10 = 10;
        attrs24Index11 = 11;
        attrs24Index12 = 12;
        attrs24Index13 = 13;
        attrs24Index14 = 14;
        attrs24Index15 = 15;
        attrs24Index16 = 16;
        attrs24Index17 = 17;
        attrs24Index18 = 18;
        attrs24Index19 = 19;
        attrs24Index20 = 20;
        attrs24Index21 = 21;
        attrs24Index23 = 23;
        attrs25 = new int[]{2130968630};
        attrs26 = new int[]{2130969693, 2130969775};
        attrs27 = new int[]{16843071, 16843072, 2130968762, 2130968763, 2130968764, 2130968766, 2130968767, 2130968768,
                2130968991, 2130968992, 2130968994, 2130968995, 2130968997};
        attrs27Index3 = 3;
        // attrs28's 11 values are consecutive from 2130968770 to 2130968780, so in this array
        // alone position k holds 2130968770 plus k.
        attrs28 = new int[]{2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777,
                2130968778, 2130968779, 2130968780};
        attrs28Index0 = 0;
        attrs29 = new int[]{16843016, 2130968829, 2130968830, 2130968831};
        // The attrs30 list spans six source lines holding 9, 8, 8, 8, 8 and 1 values, which gives
        // positions 0 to 8, 9 to 16, 17 to 24, 25 to 32, 33 to 40 and 41. That layout puts
        // 2130969744 at position 37 and 2130969752 at 38.
        attrs30 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968835, 2130968836,
                2130968840, 2130968841, 2130968844, 2130968845, 2130968846, 2130968848, 2130968849, 2130968850,
                2130968851, 2130968852, 2130968853, 2130968854, 2130968859, 2130968860, 2130968861, 2130968863,
                2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130969118,
                2130969246, 2130969262, 2130969267, 2130969713, 2130969744, 2130969752, 2130969783, 2130969959,
                2130969974};
        attrs30Index0 = 0;
        attrs30Index1 = 1;
        attrs30Index3 = 3;
        attrs30Index4 = 4;
        attrs30Index5 = 5;
        attrs30Index6 = 6;
        attrs30Index7 = 7;
        attrs30Index8 = 8;
        attrs30Index9 = 9;
        attrs30Index10 = 10;
        attrs30Index11 = 11;
        attrs30Index12 = 12;
        attrs30Index13 = 13;
        attrs30Index14 = 14;
        attrs30Index15 = 15;
        attrs30Index16 = 16;
        attrs30Index17 = 17;
        attrs30Index18 = 18;
        attrs30Index19 = 19;
        attrs30Index20 = 20;
        attrs30Index21 = 21;
        attrs30Index22 = 22;
        attrs30Index23 = 23;
        attrs30Index24 = 24;
        attrs30Index25 = 25;
        attrs30Index26 = 26;
        attrs30Index27 = 27;
        attrs30Index28 = 28;
        attrs30Index29 = 29;
        attrs30Index30 = 30;
        attrs30Index31 = 31;
        attrs30Index32 = 32;
        attrs30Index33 = 33;
        attrs30Index34 = 34;
        attrs30Index35 = 35;
        attrs30Index36 = 36;
        attrs30Index37 = 37;
        attrs30Index39 = 39;
        attrs30Index40 = 40;
        attrs30Index41 = 41;
        attrs31 = new int[]{2130968834, 2130968855, 2130968856, 2130968857, 2130969741, 2130969806, 2130969808};
        attrs32 = new int[]{2130969283, 2130969285, 2130969286};
        attrs33 = new int[]{2130968875, 2130968878};
        attrs33Index0 = 0;
        attrs33Index1 = 1;
        attrs34 = new int[]{2130968876, 2130969484, 2130969742};
        attrs34Index0 = 0;
        attrs34Index1 = 1;
        attrs34Index2 = 2;
        // attrs35 is named end to end. attrs35Index18 reads 2130970009, a value that attrs1 and
        // attrs135 also contain, at other positions.
        attrs35 = new int[]{2130968890, 2130968891, 2130968892, 2130968998, 2130969137, 2130969138, 2130969139, 2130969140,
                2130969141, 2130969142, 2130969143, 2130969144, 2130969161, 2130969225, 2130969509, 2130969721,
                2130969723, 2130969850, 2130970009, 2130970011, 2130970012, 2130970019, 2130970022, 2130970025};
        attrs35Index0 = 0;
        attrs35Index1 = 1;
        attrs35Index2 = 2;
        attrs35Index3 = 3;
        attrs35Index4 = 4;
        attrs35Index5 = 5;
        attrs35Index6 = 6;
        attrs35Index7 = 7;
        attrs35Index8 = 8;
        attrs35Index9 = 9;
        attrs35Index10 = 10;
        attrs35Index11 = 11;
        attrs35Index12 = 12;
        attrs35Index13 = 13;
        attrs35Index14 = 14;
        attrs35Index15 = 15;
        attrs35Index16 = 16;
        attrs35Index17 = 17;
        attrs35Index18 = 18;
        attrs35Index19 = 19;
        attrs35Index20 = 20;
        attrs35Index21 = 21;
        attrs35Index22 = 22;
        attrs35Index23 = 23;
        attrs36 = new int[]{2130969350, 2130969351};
        attrs36Index0 = 0;
        attrs36Index1 = 1;
        attrs37 = new int[]{16843173, 16843551, 16844359, 2130968631, 2130969331};
        attrs38 = new int[]{16843015, 2130968738, 2130968749, 2130968750};
        // attrs39, attrs40 and attrs42 share long runs of values starting at 2130969194 and at
        // 2130969352. Their leading values differ, though, so a shared value sits at a different
        // position in each array.
        attrs39 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968636, 2130968639,
                2130968694, 2130968695, 2130968696, 2130968827, 2130968980, 2130968981, 2130969077, 2130969194,
                2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
                2130969203, 2130969204, 2130969205, 2130969206, 2130969208, 2130969209, 2130969210, 2130969211,
                2130969212, 2130969236, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357,
                2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365,
                2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373,
                2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381,
                2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389,
                2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397,
                2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406,
                2130969407, 2130969410, 2130969415, 2130969588, 2130969589, 2130969638, 2130969650, 2130969659,
                2130969688, 2130969689, 2130969690, 2130970053, 2130970055, 2130970057, 2130970091};
        attrs40 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968694, 2130968695, 2130968696,
                2130968827, 2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130968977, 2130968980,
                2130968981, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200,
                2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969208, 2130969209,
                2130969210, 2130969211, 2130969212, 2130969236, 2130969344, 2130969352, 2130969353, 2130969354,
                2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362,
                2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370,
                2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378,
                2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386,
                2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394,
                2130969395, 2130969396, 2130969397, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403,
                2130969404, 2130969405, 2130969406, 2130969407, 2130969410, 2130969411, 2130969415};
        attrs41 = new int[]{2130968983, 2130969655};
        // attrs42 holds values absent from attrs39 (16843189, 16843190, 2130968976, 2130969054)
        // and lacks 2130969370 and 2130969393, which attrs39 has. No fixed offset converts an
        // attrs39 position into an attrs42 position.
        attrs42 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968636, 2130968639, 2130968694, 2130968695, 2130968696, 2130968827, 2130968976, 2130968980,
                2130968981, 2130969054, 2130969077, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198,
                2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206,
                2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969236, 2130969352, 2130969353,
                2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
                2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369,
                2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378,
                2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386,
                2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969394, 2130969395,
                2130969396, 2130969397, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404,
                2130969405, 2130969406, 2130969407, 2130969410, 2130969415, 2130969588, 2130969589, 2130969638,
                2130969650, 2130969659, 2130969690, 2130970055, 2130970057};
        attrs43 = new int[]{2130969330, 2130969848};
        attrs44 = new int[]{16842931, 2130969347, 2130969348, 2130969349, 2130969398, 2130969408, 2130969409};
        attrs45 = new int[]{2130968650, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969031, 2130969033,
                2130969034, 2130969035, 2130969534};
        attrs46 = new int[]{2130968647, 2130968648, 2130968691, 2130968898, 2130969082, 2130969232, 2130969815, 2130969980};
        attrs47 = new int[]{2130969100};
        attrs48 = new int[]{2130968889, 2130969100, 2130969152, 2130969153, 2130969246, 2130969783, 2130969797};
        attrs49 = new int[]{2130968697, 2130968698};
        attrs49Index0 = 0;
        attrs49Index1 = 1;
        attrs50 = new int[]{16842766, 2130968672, 2130968673, 2130968712, 2130969100, 2130969118, 2130969169, 2130969170,
                2130969246, 2130969260, 2130969508, 2130969684, 2130969713, 2130969744, 2130969752, 2130969783,
                2130970076};
        attrs50Index0 = 0;
        attrs50Index1 = 1;
        attrs50Index2 = 2;
        attrs50Index3 = 3;
        attrs50Index4 = 4;
        attrs50Index5 = 5;
        attrs50Index6 = 6;
        attrs50Index7 = 7;
        attrs50Index8 = 8;
        attrs50Index9 = 9;
        attrs50Index10 = 10;
        attrs50Index11 = 11;
        attrs50Index12 = 12;
        attrs50Index15 = 15;
        attrs50Index16 = 16;
        attrs51 = new int[]{2130968697};
        attrs51Index0 = 0;
        attrs52 = new int[]{2130969317, 2130969421};
        attrs53 = new int[]{2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221};
        attrs54 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969213, 2130969222, 2130969223, 2130969224,
                2130970063};
        attrs55 = new int[]{16843017, 16843264, 2130969227};
        attrs55Index0 = 0;
        attrs55Index1 = 1;
        attrs55Index2 = 2;
        attrs56 = new int[]{16842755, 16842960, 16842961};
        // attrs57 is attrs56 with its middle value 16842960 removed, so 16842961 is attrs56[2] but
        // attrs57[1].
        attrs57 = new int[]{16842755, 16842961};
        attrs58 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        attrs59 = new int[]{16843173, 16844052};
        attrs60 = new int[]{2130968633, 2130968709, 2130968731, 2130968999, 2130969021, 2130969276, 2130969277, 2130969278,
                2130969279, 2130969620, 2130969715, 2130969716, 2130969718, 2130970093};
        attrs61 = new int[]{2130969446, 2130969447, 2130969448, 2130969622, 2130969624, 2130969625, 2130969627, 2130969629};
        // attrs62, attrs63 and attrs65 start with the same value, 16843551, then diverge: attrs62
        // keeps 16843552 and 16843553, which the other two omit.
        attrs62 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130969025, 2130969231, 2130969588, 2130969590, 2130970053, 2130970055,
                2130970057};
        // attrs63 and attrs65 both have 21 elements and agree on positions 0 to 15, then shift.
        // attrs63[16] = 2130970095, while attrs65[16] = 2130970094 and attrs65[17] = 2130970095.
        // Equal lengths do not imply equal contents, and Arrays.equals on these two returns false.
        attrs63 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130969025, 2130969231, 2130969588, 2130969590, 2130970055, 2130970057, 2130970095,
                2130970096, 2130970097, 2130970098, 2130970099};
        attrs64 = new int[]{2130969025, 2130969077, 2130969231, 2130969328, 2130969590, 2130969638, 2130969644, 2130969645,
                2130969646, 2130969647, 2130969809, 2130970055};
        attrs65 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130969025, 2130969231, 2130969588, 2130969590, 2130970055, 2130970057, 2130970094,
                2130970095, 2130970096, 2130970097, 2130970098};
        attrs66 = new int[]{2130969231, 2130969590, 2130969591, 2130969592, 2130969610, 2130969612, 2130969613, 2130970059,
                2130970060, 2130970061, 2130970088, 2130970089, 2130970090};
        attrs67 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968694, 2130968695, 2130968696, 2130968827, 2130968980, 2130968981, 2130969236, 2130969352,
                2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360,
                2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368,
                2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376,
                2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384,
                2130969385, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393,
                2130969394, 2130969395, 2130969396, 2130969397, 2130969399, 2130969400, 2130969401, 2130969402,
                2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969410, 2130969415, 2130969507,
                2130969512, 2130969537, 2130969541};
        attrs68 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969066, 2130969071, 2130969513, 2130969781};
        attrs69 = new int[]{16842931, 16842996, 16842997, 16843137};
        attrs70 = new int[]{2130969280, 2130969284, 2130970049};
        attrs71 = new int[]{16843436, 16843437};
        attrs72 = new int[]{2130968665, 2130968666, 2130968667, 2130968668, 2130968672};
        attrs73 = new int[]{2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461};
        attrs74 = new int[]{16843296, 16843916, 2130969090, 2130969801, 2130969802, 2130969803, 2130969804};
        attrs74Index0 = 0;
        attrs74Index1 = 1;
        attrs74Index2 = 2;
        attrs74Index3 = 3;
        attrs74Index4 = 4;
        attrs74Index5 = 5;
        attrs74Index6 = 6;
        // The attrs75 list holds 9 values on its first line (positions 0 to 8), 8 on the next (9
        // to 16) and 5 on the last (17 to 21), which puts 2130969744 and 2130969752 at 17 and 18.
        attrs75 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968672, 2130968673, 2130969009,
                2130969100, 2130969261, 2130969263, 2130969264, 2130969265, 2130969268, 2130969269, 2130969713,
                2130969744, 2130969752, 2130969851, 2130969852, 2130970024};
        attrs75Index0 = 0;
        attrs75Index1 = 1;
        attrs75Index2 = 2;
        attrs75Index3 = 3;
        attrs75Index4 = 4;
        attrs75Index5 = 5;
        attrs75Index6 = 6;
        attrs75Index7 = 7;
        attrs75Index8 = 8;
        attrs75Index9 = 9;
        attrs75Index10 = 10;
        attrs75Index11 = 11;
        attrs75Index12 = 12;
        attrs75Index13 = 13;
        attrs75Index14 = 14;
        attrs75Index15 = 15;
        attrs75Index16 = 16;
        attrs75Index19 = 19;
        attrs75Index20 = 20;
        attrs75Index21 = 21;
        attrs76 = new int[]{16842766, 2130968833, 2130969741, 2130969808};
        attrs76Index0 = 0;
        attrs76Index1 = 1;
        attrs76Index2 = 2;
        attrs76Index3 = 3;
        attrs77 = new int[]{16843277, 2130968672, 2130969039, 2130969040, 2130969041, 2130969042, 2130969605, 2130969695,
                2130970112, 2130970113, 2130970114};
        attrs77Index1 = 1;
        attrs77Index2 = 2;
        attrs77Index3 = 3;
        attrs77Index4 = 4;
        attrs77Index5 = 5;
        attrs77Index7 = 7;
        attrs77Index8 = 8;
        attrs77Index9 = 9;
        attrs77Index10 = 10;
        // attrs78 begins with 16843191 to 16843194, which are attrs75[1] to attrs75[4].
        // attrs78Index0 and attrs75Index1 therefore both yield 16843191.
        attrs78 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969298, 2130969310, 2130969311, 2130969318,
                2130969319, 2130969324};
        attrs78Index0 = 0;
        attrs78Index1 = 1;
        attrs78Index2 = 2;
        attrs78Index3 = 3;
        attrs78Index4 = 4;
        attrs78Index5 = 5;
        attrs78Index6 = 6;
        attrs78Index7 = 7;
        attrs78Index8 = 8;
        attrs78Index9 = 9;
        attrs79 = new int[]{16843237, 2130968765, 2130968835, 2130968837, 2130968838, 2130968839, 2130968840, 2130969713,
                2130969744, 2130969752, 2130969842, 2130969851, 2130969852};
        attrs79Index0 = 0;
        attrs79Index1 = 1;
        attrs79Index2 = 2;
        attrs79Index3 = 3;
        attrs79Index4 = 4;
        attrs79Index5 = 5;
        attrs79Index6 = 6;
        attrs79Index7 = 7;
        attrs79Index11 = 11;
        attrs79Index12 = 12;
        // 2130968749 is at position 5 here, at position 2 of the four-element attrs38, and at
        // position 0 of attrs83. attrs38 also opens with 16843015 and 2130968738, as this array
        // does.
        attrs80 = new int[]{16843015, 2130968738, 2130968740, 2130968742, 2130968743, 2130968749, 2130968826, 2130968842,
                2130969123, 2130969130, 2130970078};
        attrs80Index0 = 0;
        attrs80Index1 = 1;
        attrs80Index2 = 2;
        attrs80Index3 = 3;
        attrs80Index4 = 4;
        attrs80Index6 = 6;
        attrs80Index7 = 7;
        attrs80Index8 = 8;
        attrs80Index9 = 9;
        attrs80Index10 = 10;
        attrs81 = new int[]{2130969843, 2130969844};
        attrs82 = new int[]{2130969067, 2130969069, 2130969070, 2130969072, 2130969337};
        attrs83 = new int[]{2130968749, 2130970078};
        attrs83Index0 = 0;
        attrs83Index1 = 1;
        attrs84 = new int[]{2130969744, 2130969752};
        attrs84Index0 = 0;
        attrs84Index1 = 1;
        attrs85 = new int[]{2130969984, 2130969985, 2130969986, 2130969987, 2130970044, 2130970045, 2130970046};
        attrs86 = new int[]{16843958, 16844159, 2130969420};
        attrs86Index0 = 0;
        attrs86Index1 = 1;
        attrs86Index2 = 2;
        attrs87 = new int[]{16842804, 16844159, 2130969420};
        attrs87Index0 = 0;
        attrs87Index1 = 1;
        attrs87Index2 = 2;
        attrs88 = new int[]{2130968672, 2130968877, 2130969329};
        attrs89 = new int[]{2130969440, 2130969442, 2130969598, 2130969860, 2130970010};
        attrs89Index0 = 0;
        attrs89Index1 = 1;
        attrs89Index2 = 2;
        attrs89Index3 = 3;
        attrs89Index4 = 4;
        attrs90 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        attrs91 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968632, 2130968984,
                2130969268, 2130969269, 2130969608, 2130969779, 2130970033};
        attrs92 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969683, 2130969853};
        attrs93 = new int[]{2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547};
        attrs94 = new int[]{2130968636, 2130968639, 2130969077, 2130969587, 2130969589, 2130969638, 2130969688, 2130969689,
                2130969690, 2130970055};
        attrs95 = new int[]{2130969611, 2130969614};
        attrs96 = new int[]{2130968644, 2130969022, 2130969344, 2130969548, 2130969588, 2130969784};
        attrs97 = new int[]{2130969043, 2130969345};
        attrs98 = new int[]{2130969911, 2130969912, 2130969913};
        attrs99 = new int[]{16843093, 16843097, 16843173, 2130969445, 2130969744};
        attrs99Index0 = 0;
        attrs99Index1 = 1;
        attrs99Index2 = 2;
        attrs99Index3 = 3;
        attrs99Index4 = 4;
        attrs100 = new int[]{2130968615, 2130968672, 2130969100, 2130969296, 2130969297, 2130969302, 2130969303, 2130969307,
                2130969308, 2130969309, 2130969321, 2130969322, 2130969323, 2130969324, 2130969334, 2130969531};
        attrs100Index0 = 0;
        attrs100Index1 = 1;
        attrs100Index2 = 2;
        attrs100Index3 = 3;
        attrs100Index4 = 4;
        attrs100Index5 = 5;
        attrs100Index6 = 6;
        attrs100Index7 = 7;
        attrs100Index8 = 8;
        attrs100Index9 = 9;
        attrs100Index10 = 10;
        attrs100Index11 = 11;
        attrs100Index12 = 12;
        attrs100Index13 = 13;
        attrs100Index14 = 14;
        attrs100Index15 = 15;
        attrs101 = new int[]{2130969239, 2130969305, 2130969533, 2130969622, 2130969627, 2130969629, 2130969744, 2130969752};
        // attrs102 has 36 elements and no constants. 2130969744 and 2130969752 sit at its
        // positions 29 and 30.
        attrs102 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968715, 2130969069, 2130969070, 2130969088,
                2130969100, 2130969239, 2130969297, 2130969299, 2130969301, 2130969302, 2130969303, 2130969304,
                2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316,
                2130969320, 2130969322, 2130969324, 2130969325, 2130969531, 2130969744, 2130969752, 2130969854,
                2130969855, 2130969856, 2130969857, 2130970034};
        attrs103 = new int[]{2130968874, 2130969909};
        attrs104 = new int[]{2130968652, 2130969074, 2130969075, 2130969076, 2130969419, 2130969503, 2130969511, 2130969593,
                2130969603, 2130969616, 2130969714, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827,
                2130970035, 2130970036, 2130970037};
        attrs105 = new int[]{16843126, 16843465, 2130969619};
        attrs106 = new int[]{2130969839};
        attrs107 = new int[]{16842972, 16843551, 2130969386, 2130969588, 2130970091};
        attrs108 = new int[]{2130969484};
        attrs108Index0 = 0;
        attrs109 = new int[]{2130969539, 2130970083};
        attrs110 = new int[]{2130969621, 2130969628};
        attrs111 = new int[]{16842948, 16842987, 16842993, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175,
                2130969346, 2130969712, 2130969814, 2130969829};
        attrs111Index0 = 0;
        attrs112 = new int[]{2130969290};
        attrs113 = new int[]{2130968704};
        attrs113Index0 = 0;
        attrs114 = new int[]{16842804, 16843087, 16843088, 2130968672, 2130969044, 2130969047, 2130969100, 2130969226,
                2130969247, 2130969598, 2130969851, 2130969852, 2130970008};
        attrs115 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968637, 2130968638,
                2130968654, 2130968662, 2130968672, 2130968879, 2130968974, 2130969046, 2130969234, 2130969239,
                2130969247, 2130969270, 2130969343, 2130969691, 2130969692, 2130969729, 2130969730, 2130969731,
                2130969858, 2130969867, 2130970077, 2130970092};
        attrs116 = new int[]{2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969010, 2130969011, 2130969012,
                2130969013, 2130969014};
        attrs116Index0 = 0;
        attrs116Index1 = 1;
        attrs116Index2 = 2;
        attrs116Index3 = 3;
        attrs116Index4 = 4;
        attrs116Index5 = 5;
        attrs116Index6 = 6;
        attrs116Index7 = 7;
        attrs116Index8 = 8;
        attrs116Index9 = 9;
        attrs117 = new int[]{2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130969744,
                2130969752, 2130969851, 2130969852};
        attrs118 = new int[]{16843039, 16843040, 16843840, 2130968672, 2130968699, 2130969003, 2130969744, 2130969752};
        attrs118Index2 = 2;
        attrs118Index3 = 3;
        attrs118Index4 = 4;
        attrs118Index5 = 5;
        attrs118Index6 = 6;
        // attrs119 has 30 values and no constants. Its last value, 2130970049, is also the last of
        // the three-element attrs70, where it sits at index 2 rather than 29.
        attrs119 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969237, 2130969238, 2130969332, 2130969333,
                2130969540, 2130969981, 2130969982, 2130969983, 2130969988, 2130969989, 2130969990, 2130969994,
                2130969995, 2130969996, 2130969997, 2130969998, 2130970002, 2130970003, 2130970004, 2130970040,
                2130970041, 2130970042, 2130970047, 2130970048, 2130970049};
        attrs120 = new int[]{2130969811, 2130969812, 2130969813};
        // attrs121 is fully named. attrs121Index4 and attrs121Index5 give 2130968672 and
        // 2130968673, a pair that attrs75 holds at positions 6 and 7.
        attrs121 = new int[]{16843039, 2130968613, 2130968640, 2130968669, 2130968672, 2130968673, 2130969100, 2130969504,
                2130969744, 2130969752};
        attrs121Index0 = 0;
        attrs121Index1 = 1;
        attrs121Index2 = 2;
        attrs121Index3 = 3;
        attrs121Index4 = 4;
        attrs121Index5 = 5;
        attrs121Index6 = 6;
        attrs121Index7 = 7;
        attrs121Index8 = 8;
        attrs121Index9 = 9;
        attrs122 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969667};
        attrs123 = new int[]{16842960, 2130968982};
        attrs124 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        attrs125 = new int[]{16843161};
        attrs126 = new int[]{2130969048};
        attrs127 = new int[]{16843044, 16843045, 16843074, 2130969786, 2130969822, 2130969872, 2130969873, 2130969877,
                2130969991, 2130969992, 2130969993, 2130970039, 2130970051, 2130970052};
        attrs128 = new int[]{2130970078};
        attrs129 = new int[]{16842754, 16842994, 16843087};
        // The attrs130 values skip 2130969902 and 2130969905. Up to position 21 each value is
        // 2130969880 plus its index, but attrs130[22] is 2130969903, not 2130969902.
        attrs130 = new int[]{2130969880, 2130969881, 2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887,
                2130969888, 2130969889, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895,
                2130969896, 2130969897, 2130969898, 2130969899, 2130969900, 2130969901, 2130969903, 2130969904,
                2130969906, 2130969907, 2130969908};
        attrs130Index0 = 0;
        attrs130Index1 = 1;
        attrs130Index2 = 2;
        attrs130Index3 = 3;
        attrs130Index4 = 4;
        attrs130Index5 = 5;
        attrs130Index6 = 6;
        attrs130Index7 = 7;
        attrs130Index8 = 8;
        attrs130Index9 = 9;
        attrs130Index10 = 10;
        attrs130Index11 = 11;
        attrs130Index12 = 12;
        attrs130Index13 = 13;
        attrs130Index14 = 14;
        attrs130Index15 = 15;
        attrs130Index16 = 16;
        attrs130Index17 = 17;
        attrs130Index18 = 18;
        attrs130Index19 = 19;
        attrs130Index20 = 20;
        attrs130Index21 = 21;
        attrs130Index22 = 22;
        attrs130Index23 = 23;
        attrs130Index24 = 24;
        attrs130Index25 = 25;
        attrs130Index26 = 26;
        attrs131 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969214, 2130969223, 2130969914, 2130969969};
        attrs131Index0 = 0;
        attrs131Index1 = 1;
        attrs131Index2 = 2;
        attrs131Index3 = 3;
        attrs131Index4 = 4;
        attrs131Index5 = 5;
        attrs131Index6 = 6;
        attrs131Index7 = 7;
        attrs131Index8 = 8;
        attrs131Index9 = 9;
        attrs131Index10 = 10;
        attrs131Index12 = 12;
        attrs131Index14 = 14;
        attrs132 = new int[]{2130969964};
        attrs132Index0 = 0;
        // The attrs133 list holds 9 values first, then eight lines of 8, then 1, so positions run
        // 0 to 8, 9 to 72 in groups of eight, and 73. The group starting at 57 reads 2130969653,
        // 2130969654, 2130969680, 2130969681, 2130969682, 2130969744, 2130969752, 2130969832, so
        // position 61 is 2130969682 and position 64 is 2130969832.
        attrs133 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968720, 2130968721,
                2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729,
                2130968730, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969023,
                2130969024, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114,
                2130969115, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969131,
                2130969132, 2130969136, 2130969241, 2130969242, 2130969243, 2130969244, 2130969252, 2130969253,
                2130969254, 2130969255, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969652,
                2130969653, 2130969654, 2130969680, 2130969681, 2130969682, 2130969744, 2130969752, 2130969832,
                2130969833, 2130969834, 2130969835, 2130969836, 2130969837, 2130969838, 2130969864, 2130969865,
                2130969866};
        attrs133Index0 = 0;
        attrs133Index1 = 1;
        attrs133Index2 = 2;
        attrs133Index3 = 3;
        attrs133Index4 = 4;
        attrs133Index5 = 5;
        attrs133Index6 = 6;
        attrs133Index7 = 7;
        attrs133Index8 = 8;
        attrs133Index9 = 9;
        attrs133Index10 = 10;
        attrs133Index11 = 11;
        attrs133Index12 = 12;
        attrs133Index13 = 13;
        attrs133Index14 = 14;
        attrs133Index15 = 15;
        attrs133Index16 = 16;
        attrs133Index17 = 17;
        attrs133Index18 = 18;
        attrs133Index19 = 19;
        attrs133Index20 = 20;
        attrs133Index21 = 21;
        attrs133Index22 = 22;
        attrs133Index23 = 23;
        attrs133Index24 = 24;
        attrs133Index25 = 25;
        attrs133Index26 = 26;
        attrs133Index27 = 27;
        attrs133Index28 = 28;
        attrs133Index29 = 29;
        attrs133Index30 = 30;
        attrs133Index31 = 31;
        attrs133Index32 = 32;
        attrs133Index33 = 33;
        attrs133Index34 = 34;
        attrs133Index35 = 35;
        attrs133Index36 = 36;
        attrs133Index37 = 37;
        attrs133Index38 = 38;
        attrs133Index39 = 39;
        attrs133Index40 = 40;
        attrs133Index41 = 41;
        attrs133Index42 = 42;
        attrs133Index43 = 43;
        attrs133Index44 = 44;
        attrs133Index45 = 45;
        attrs133Index46 = 46;
        attrs133Index47 = 47;
        attrs133Index48 = 48;
        attrs133Index49 = 49;
        attrs133Index50 = 50;
        attrs133Index51 = 51;
        attrs133Index52 = 52;
        attrs133Index53 = 53;
        attrs133Index54 = 54;
        attrs133Index55 = 55;
        attrs133Index56 = 56;
        attrs133Index57 = 57;
        attrs133Index58 = 58;
        attrs133Index59 = 59;
        attrs133Index60 = 60;
        attrs133Index61 = 61;
        attrs133Index64 = 64;
        attrs133Index65 = 65;
        attrs133Index66 = 66;
        attrs133Index67 = 67;
        attrs133Index68 = 68;
        attrs133Index69 = 69;
        attrs133Index70 = 70;
        attrs133Index71 = 71;
        attrs133Index72 = 72;
        attrs133Index73 = 73;
        attrs134 = new int[]{16842804, 2130969116, 2130969117};
        attrs134Index0 = 0;
        attrs134Index1 = 1;
        attrs134Index2 = 2;
        // attrs135 has 30 elements and no constants. It shares the run 2130968985 to 2130968990
        // with attrs1, at positions 5 to 10 here and 3 to 8 in attrs1.
        attrs135 = new int[]{16842927, 16843072, 2130968739, 2130968887, 2130968888, 2130968985, 2130968986, 2130968987,
                2130968988, 2130968989, 2130968990, 2130969439, 2130969441, 2130969505, 2130969531, 2130969596,
                2130969597, 2130969667, 2130969859, 2130969861, 2130969862, 2130970009, 2130970013, 2130970014,
                2130970015, 2130970016, 2130970017, 2130970018, 2130970020, 2130970021};
        attrs136 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968672, 2130969782};
        // attrs137's first 11 values equal attrs62[1] to attrs62[11] in order, so attrs137[k]
        // matches attrs62[k + 1] for k from 0 to 10. Its last value, 2130970053, is attrs62[16].
        attrs137 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130970053};
        attrs138 = new int[]{16842960, 2130968660, 2130968978, 2130968979, 2130969094, 2130969345, 2130969585, 2130969638,
                2130969830, 2130970054, 2130970056};
        attrs139 = new int[]{2130968982, 2130969704, 2130969705, 2130969706, 2130969707};
        attrs140 = new int[]{16842752, 16842970, 2130969623, 2130969626, 2130969979};
        // attrs141 has three values, 16842964, 2130968672 and 2130968673, and no constants. Its
        // first value also opens attrs11 and attrs75, where the constants attrs11Index0 and
        // attrs75Index0 name it.
        attrs141 = new int[]{16842964, 2130968672, 2130968673};
        attrs142 = new int[]{16842948};
        // Last assignment of the block. The JVM runs the block once, under its class
        // initialization lock, before the first access to any of these fields, so every thread
        // then sees the stored values. Writes made to array elements afterwards are plain array
        // stores and carry no such visibility guarantee.
        attrs143 = new int[]{16842960, 16842994, 16842995};
    }
}
