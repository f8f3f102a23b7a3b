/*
 * Serves GeocoderSource lookups through a GeocoderNominatim instance built with the caller's
 * locale and a string assembled once, at class initialization, from a byte table. Each lookup asks
 * for up to 20 results and strips null entries in place. On any Exception it returns a new empty
 * list, which CompositeGeocoder treats as no match. The three lookup methods share removeNulls and
 * the single service field.
 */
package app.geocode;

import android.location.Address;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import geo.LatLng;
import org.osmdroid.bonuspack.location.GeocoderNominatim;

/**
 * Unlike GeocoderWrapper, which caps results at 5 and catches only IOException, every lookup here
 * catches any Exception, so unchecked failures also become empty results.
 */
public class RemoteGeocoder implements GeocoderSource {
    // Assembled byte by byte when the class is loaded
    public static final String serviceArgument = new Object() {
        // Scratch int for the table below. It is reassigned before each slot is written, so only
        // the last constant survives, and the anonymous object holding it is dropped as soon as
        // toString returns its string.
        public int t;

        @Override
        public String toString() {
            // The length fixes the table at 152 bytes. Indices 0 to 151 are each written once, in
            // order, so no slot is left at its default zero.
            byte[] bytes = new byte[152];
            t = 1547838685;
            // Every slot follows one pattern: t takes a constant, >>> shifts it right by s bits
            // with zeros filling from the top, and the (byte) cast keeps the low eight bits, which
            // are bits s to s+7 of t. With a made-up t of 0x12345678 and s of 8, the shifted value
            // is 0x00123456 and the cast keeps 0x56. Every shift in this table lies between 1 and
            // 24, so those eight bits all come from t itself and a negative constant needs no
            // special handling.
            bytes[0] = (byte) (t >>> 4);
            t = 1573428446;
            bytes[1] = (byte) (t >>> 1);
            t = 1067345830;
            bytes[2] = (byte) (t >>> 4);
            t = 178103594;
            bytes[3] = (byte) (t >>> 10);
            t = 1731644752;
            bytes[4] = (byte) (t >>> 12);
            t = 1624879708;
            bytes[5] = (byte) (t >>> 10);
            t = -187044829;
            bytes[6] = (byte) (t >>> 5);
            t = -764952388;
            bytes[7] = (byte) (t >>> 2);
            t = -185683540;
            bytes[8] = (byte) (t >>> 3);
            t = 1270516242;
            bytes[9] = (byte) (t >>> 22);
            t = 778061062;
            bytes[10] = (byte) (t >>> 17);
            t = -387563052;
            bytes[11] = (byte) (t >>> 9);
            t = 227819239;
            bytes[12] = (byte) (t >>> 15);
            t = -1507909526;
            bytes[13] = (byte) (t >>> 23);
            t = -1483777412;
            bytes[14] = (byte) (t >>> 6);
            t = 1989002096;
            bytes[15] = (byte) (t >>> 3);
            t = 449196968;
            bytes[16] = (byte) (t >>> 3);
            t = -1455230626;
            bytes[17] = (byte) (t >>> 9);
            t = 2028794569;
            bytes[18] = (byte) (t >>> 18);
            t = 1955055653;
            bytes[19] = (byte) (t >>> 6);
            t = -1810037683;
            bytes[20] = (byte) (t >>> 10);
            t = -347206797;
            bytes[21] = (byte) (t >>> 3);
            t = -652503228;
            bytes[22] = (byte) (t >>> 22);
            t = 1432047844;
            bytes[23] = (byte) (t >>> 1);
            t = -688284186;
            bytes[24] = (byte) (t >>> 20);
            t = 1516816740;
            bytes[25] = (byte) (t >>> 22);
            t = -1726541450;
            bytes[26] = (byte) (t >>> 22);
            t = 79959690;
            bytes[27] = (byte) (t >>> 13);
            t = 802790327;
            bytes[28] = (byte) (t >>> 7);
            t = -219719090;
            bytes[29] = (byte) (t >>> 20);
            t = 1716590623;
            bytes[30] = (byte) (t >>> 7);
            t = -1466054530;
            bytes[31] = (byte) (t >>> 15);
            t = 218632266;
            bytes[32] = (byte) (t >>> 7);
            t = -1633189245;
            bytes[33] = (byte) (t >>> 17);
            t = 1307393329;
            bytes[34] = (byte) (t >>> 24);
            t = 1233676649;
            bytes[35] = (byte) (t >>> 3);
            t = -1997389157;
            bytes[36] = (byte) (t >>> 21);
            t = -196671777;
            bytes[37] = (byte) (t >>> 13);
            t = 182746227;
            bytes[38] = (byte) (t >>> 1);
            t = -1340097334;
            bytes[39] = (byte) (t >>> 2);
            t = -1710607718;
            bytes[40] = (byte) (t >>> 19);
            t = 348790870;
            bytes[41] = (byte) (t >>> 8);
            t = 1872973983;
            bytes[42] = (byte) (t >>> 6);
            t = 1332803413;
            bytes[43] = (byte) (t >>> 4);
            t = -712561363;
            bytes[44] = (byte) (t >>> 5);
            t = -707275060;
            bytes[45] = (byte) (t >>> 4);
            t = -586419420;
            bytes[46] = (byte) (t >>> 3);
            t = 202755026;
            bytes[47] = (byte) (t >>> 6);
            t = 463379499;
            bytes[48] = (byte) (t >>> 9);
            t = -56028229;
            bytes[49] = (byte) (t >>> 15);
            t = -1870127964;
            bytes[50] = (byte) (t >>> 17);
            t = 194283317;
            bytes[51] = (byte) (t >>> 5);
            t = -757622686;
            bytes[52] = (byte) (t >>> 7);
            t = 71952817;
            bytes[53] = (byte) (t >>> 5);
            t = 406519831;
            bytes[54] = (byte) (t >>> 16);
            t = 2102935956;
            bytes[55] = (byte) (t >>> 9);
            t = -1923752047;
            bytes[56] = (byte) (t >>> 10);
            t = 3058413;
            bytes[57] = (byte) (t >>> 1);
            t = 1035028711;
            bytes[58] = (byte) (t >>> 11);
            t = 2021733165;
            bytes[59] = (byte) (t >>> 18);
            t = 674500463;
            bytes[60] = (byte) (t >>> 21);
            t = -485619285;
            bytes[61] = (byte) (t >>> 13);
            t = -824434446;
            bytes[62] = (byte) (t >>> 14);
            t = -1192453363;
            bytes[63] = (byte) (t >>> 6);
            t = 1998145954;
            bytes[64] = (byte) (t >>> 14);
            t = 628894959;
            bytes[65] = (byte) (t >>> 20);
            t = 1715507604;
            bytes[66] = (byte) (t >>> 2);
            t = 1650049561;
            bytes[67] = (byte) (t >>> 24);
            t = -1603808567;
            bytes[68] = (byte) (t >>> 6);
            t = 1127036055;
            bytes[69] = (byte) (t >>> 7);
            t = 1873704122;
            bytes[70] = (byte) (t >>> 8);
            t = 997768713;
            bytes[71] = (byte) (t >>> 10);
            t = -1697634701;
            bytes[72] = (byte) (t >>> 23);
            t = 939394679;
            bytes[73] = (byte) (t >>> 5);
            t = -587696017;
            bytes[74] = (byte) (t >>> 1);
            t = 348317672;
            bytes[75] = (byte) (t >>> 12);
            t = -1804303562;
            bytes[76] = (byte) (t >>> 4);
            t = 425539315;
            bytes[77] = (byte) (t >>> 8);
            t = 1625427315;
            bytes[78] = (byte) (t >>> 12);
            t = 1240825424;
            bytes[79] = (byte) (t >>> 1);
            t = -1359848103;
            bytes[80] = (byte) (t >>> 11);
            t = -1152238074;
            bytes[81] = (byte) (t >>> 14);
            t = -1438001329;
            bytes[82] = (byte) (t >>> 23);
            t = 1788526918;
            bytes[83] = (byte) (t >>> 17);
            t = -1182624967;
            bytes[84] = (byte) (t >>> 6);
            t = 332084924;
            bytes[85] = (byte) (t >>> 14);
            t = 506593794;
            bytes[86] = (byte) (t >>> 4);
            t = -1942038528;
            bytes[87] = (byte) (t >>> 9);
            t = -1481421528;
            bytes[88] = (byte) (t >>> 5);
            t = 1570428407;
            bytes[89] = (byte) (t >>> 14);
            t = -967220361;
            bytes[90] = (byte) (t >>> 14);
            t = 1920073760;
            bytes[91] = (byte) (t >>> 12);
            t = 1411754233;
            bytes[92] = (byte) (t >>> 5);
            t = -275709139;
            bytes[93] = (byte) (t >>> 3);
            t = 2020439751;
            bytes[94] = (byte) (t >>> 1);
            t = -311658795;
            bytes[95] = (byte) (t >>> 21);
            t = -733547786;
            bytes[96] = (byte) (t >>> 12);
            t = -1443081496;
            bytes[97] = (byte) (t >>> 9);
            t = 1152516821;
            bytes[98] = (byte) (t >>> 12);
            t = -1783256741;
            bytes[99] = (byte) (t >>> 2);
            t = -1659584822;
            bytes[100] = (byte) (t >>> 1);
            t = -1668114107;
            bytes[101] = (byte) (t >>> 22);
            t = -573640648;
            bytes[102] = (byte) (t >>> 18);
            t = -1189239583;
            bytes[103] = (byte) (t >>> 10);
            t = -1269600360;
            bytes[104] = (byte) (t >>> 8);
            t = -1815382922;
            bytes[105] = (byte) (t >>> 11);
            t = -2080178481;
            bytes[106] = (byte) (t >>> 12);
            t = -1819633092;
            bytes[107] = (byte) (t >>> 7);
            t = 435350034;
            bytes[108] = (byte) (t >>> 12);
            t = -725567168;
            bytes[109] = (byte) (t >>> 18);
            t = -685757463;
            bytes[110] = (byte) (t >>> 16);
            t = 57172274;
            bytes[111] = (byte) (t >>> 13);
            t = 725845538;
            bytes[112] = (byte) (t >>> 19);
            t = -546149507;
            bytes[113] = (byte) (t >>> 16);
            t = 234660872;
            bytes[114] = (byte) (t >>> 21);
            t = 423980440;
            bytes[115] = (byte) (t >>> 8);
            t = 211979988;
            bytes[116] = (byte) (t >>> 21);
            t = -218352484;
            bytes[117] = (byte) (t >>> 20);
            t = 57484644;
            bytes[118] = (byte) (t >>> 20);
            t = -53059563;
            bytes[119] = (byte) (t >>> 9);
            t = -1227291190;
            bytes[120] = (byte) (t >>> 5);
            t = -1506636772;
            bytes[121] = (byte) (t >>> 6);
            t = -1104276890;
            bytes[122] = (byte) (t >>> 16);
            t = 1489772709;
            bytes[123] = (byte) (t >>> 18);
            t = 42751383;
            bytes[124] = (byte) (t >>> 14);
            t = 1613870100;
            bytes[125] = (byte) (t >>> 16);
            t = 1974291630;
            bytes[126] = (byte) (t >>> 6);
            t = -1427969258;
            bytes[127] = (byte) (t >>> 12);
            t = -399274939;
            bytes[128] = (byte) (t >>> 6);
            t = 1982909358;
            bytes[129] = (byte) (t >>> 16);
            t = 54983950;
            bytes[130] = (byte) (t >>> 13);
            t = 553013134;
            bytes[131] = (byte) (t >>> 24);
            t = -79053105;
            bytes[132] = (byte) (t >>> 13);
            t = -582383880;
            bytes[133] = (byte) (t >>> 4);
            t = -334909171;
            bytes[134] = (byte) (t >>> 7);
            t = 299059459;
            bytes[135] = (byte) (t >>> 11);
            t = 1439118919;
            bytes[136] = (byte) (t >>> 7);
            t = -988642518;
            bytes[137] = (byte) (t >>> 3);
            t = 1711815270;
            bytes[138] = (byte) (t >>> 14);
            t = -1444364863;
            bytes[139] = (byte) (t >>> 23);
            t = -2104587215;
            bytes[140] = (byte) (t >>> 5);
            t = -1206282094;
            bytes[141] = (byte) (t >>> 10);
            t = -1783572474;
            bytes[142] = (byte) (t >>> 15);
            t = 1923503592;
            bytes[143] = (byte) (t >>> 24);
            t = 2047437254;
            bytes[144] = (byte) (t >>> 8);
            t = -1292309661;
            bytes[145] = (byte) (t >>> 20);
            t = 1557546001;
            bytes[146] = (byte) (t >>> 18);
            t = -663821508;
            bytes[147] = (byte) (t >>> 4);
            t = 1261686259;
            bytes[148] = (byte) (t >>> 6);
            t = 1527032925;
            bytes[149] = (byte) (t >>> 1);
            t = 1209660509;
            bytes[150] = (byte) (t >>> 15);
            t = -2052269805;
            bytes[151] = (byte) (t >>> 10);
            // The bytes are decoded with the platform's default charset, so the resulting text
            // depends on that charset as well as on the table. Its length can differ from 152
            // where a character takes several bytes.
            return new String(bytes);
        }
    }.toString();

    /**
     * One client per RemoteGeocoder; all three lookups go through it, with the locale fixed when
     * it was built.
     */
    public final GeocoderNominatim service;

    public RemoteGeocoder(Locale locale) {
        // serviceArgument is already built here, because static initialization of this class
        // completes before its first constructor call.
        service = new GeocoderNominatim(locale, serviceArgument);
    }

    /**
     * Free-text search with no bounds; the query string is handed to the service unchanged.
     */
    @Override
    public List<Address> findByName(String query) {
        try {
            // 20 is the upper limit on returned addresses, not a guaranteed count.
            List<Address> addresses = service.getFromLocationName(query, 20);
            // Strips null entries in place before the list leaves this class. If the list cannot
            // be modified, or the service returned null, the resulting exception is caught below
            // and an empty list is returned instead.
            removeNulls(addresses);
            return addresses;
        } catch (Exception e) {
            // A fresh ArrayList on every failure, so callers may modify it; to the caller, any
            // failure looks the same as a real empty answer.
            return new ArrayList<>();
        }
    }

    @Override
    public List<Address> findByNameInBounds(String query, LatLng southwest, LatLng northeast) {
        try {
            // Corners go in southwest latitude, southwest longitude, northeast latitude, northeast
            // longitude order, with the same 20-result cap.
            List<Address> addresses = service.getFromLocationName(query, 20, southwest.latitude, southwest.longitude,
                    northeast.latitude, northeast.longitude);
            removeNulls(addresses);
            return addresses;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @Override
    public List<Address> findByLocation(double latitude, double longitude) {
        try {
            // Reverse lookup of one point, latitude first, capped at 20 like the name searches.
            List<Address> addresses = service.getFromLocation(latitude, longitude, 20);
            removeNulls(addresses);
            return addresses;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Collections.singleton(null) matches every null element, so removeAll drops all of them, not
     * just the first: [a, null, b, null] becomes [a, b]. The list is changed in place, and
     * non-null entries keep their order.
     */
    public final void removeNulls(List<Address> addresses) {
        addresses.removeAll(Collections.singleton(null));
    }

    @Override
    public void setLocale(String locale) {
    }
}
