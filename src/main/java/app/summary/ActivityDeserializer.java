/*
 * Turns a JSON object into an ActivityEntry for Gson by reading ten members and passing them, in a
 * fixed order, to the ten-argument ActivityEntry constructor. The member names are not written as
 * literals. Each one is rebuilt at runtime from integer constants, so the keys the JSON must carry
 * only appear when that code runs. The deserializer stores nothing between calls. It depends on
 * the constructor's parameter order, so reordering either side quietly moves values between fields
 * of the same type.
 */
package app.summary;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson calls deserialize once for each ActivityEntry it meets in the input. Since the class has no
 * fields, one instance can be shared by any number of parses.
 */
public class ActivityDeserializer implements JsonDeserializer<ActivityEntry> {
    /**
     * Each key is built by an anonymous object whose toString fills a byte array. Every byte is an
     * int constant shifted right without sign (>>>) and then cast to byte, which keeps only the
     * lowest 8 bits of the shifted value. For example, (byte)(x >>> 8) keeps bits 8 to 15 of x.
     * The array becomes a String through the platform default charset. The ten arrays are 8, 2, 4,
     * 11, 15, 21, 19, 13, 15 and 10 bytes long, in the order the constructor takes its arguments.
     */
    @Override
    public ActivityEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Gson's getAsJsonObject throws IllegalStateException when the element is an array, a
        // primitive or JSON null, so such input fails here instead of producing an entry.
        JsonObject jo = json.getAsJsonObject();
        // A null object gives an entry built by the no-argument constructor, so every numeric
        // field is 0 and every String is null.
        if (jo == null) return new ActivityEntry();
        // The getAs calls run in order and give long, int, String, int, String, String, int,
        // String, int, int. These match the constructor's timestamp, type, name, duration,
        // description, location, count, note, rank and score. A missing key makes jo.get return
        // null, so the following getAs call throws NullPointerException. A JSON null value gives
        // JsonNull, whose getAs methods throw UnsupportedOperationException. A string that is not
        // numeric, passed to getAsInt or getAsLong, throws NumberFormatException. In each case no
        // partial entry is returned.
        return new ActivityEntry(
                jo.get(new Object(){public int t;public String toString(){byte[]buf=new byte[8];t=-1042345441;buf[0]=(byte)(-1042345441 >>> 18);t=-732298418;buf[1]=(byte)(-732298418 >>> 14);t=-665387158;buf[2]=(byte)(-665387158 >>> 22);t=1798412753;buf[3]=(byte)(1798412753 >>> 2);t=-1182771452;buf[4]=(byte)(-1182771452 >>> 23);t=232258035;buf[5]=(byte)(232258035 >>> 21);t=1040914009;buf[6]=(byte)(1040914009 >>> 4);t=-1393642188;buf[7]=(byte)(-1393642188 >>> 17);return new String(buf);}}.toString()).getAsLong(),
                jo.get(new Object(){public int t;public String toString(){byte[]buf=new byte[2];t=-160866855;buf[0]=(byte)(-160866855 >>> 6);t=2004785480;buf[1]=(byte)(2004785480 >>> 2);return new String(buf);}}.toString()).getAsInt(),
                jo.get(new Object(){public int t;public String toString(){byte[]buf=new byte[4];t=1700332281;buf[0]=(byte)(1700332281 >>> 14);t=1476246285;buf[1]=(byte)(1476246285 >>> 3);t=787006408;buf[2]=(byte)(787006408 >>> 17);t=-1235247170;buf[3]=(byte)(-1235247170 >>> 20);return new String(buf);}}.toString()).getAsString(),
                jo.get(new Object(){public int t;public String toString(){byte[]buf=new byte[11];t=911647902;buf[0]=(byte)(911647902 >>> 23);t=-511436652;buf[1]=(byte)(-511436652 >>> 18);t=968391960;buf[2]=(byte)(968391960 >>> 23);t=2060118418;buf[3]=(byte)(2060118418 >>> 9);t=-559142688;buf[4]=(byte)(-559142688 >>> 17);t=1701447431;buf[5]=(byte)(1701447431 >>> 24);t=-1758800052;buf[6]=(byte)(-1758800052 >>> 20);t=-2072822429;buf[7]=(byte)(-2072822429 >>> 16);t=757221519;buf[8]=(byte)(757221519 >>> 21);t=1610501612;buf[9]=(byte)(1610501612 >>> 5);t=-1570335302;buf[10]=(byte)(-1570335302 >>> 2);return new String(buf);}}.toString()).getAsInt(),
                jo.get(new Object(){public int t;public String toString(){byte[]buf=new byte[15];t=216586300;buf[0]=(byte)(216586300 >>> 9);t=408500041;buf[1]=(byte)(408500041 >>> 22);t=-1830548020;buf[2]=(byte)(-1830548020 >>> 2);t=-707646365;buf[3]=(byte)(-707646365 >>> 18);t=-525969884;buf[4]=(byte)(-525969884 >>> 8);t=-1723788252;buf[5]=(byte)(-1723788252 >>> 22);t=-1010756379;buf[6]=(byte)(-1010756379 >>> 1);t=-978555291;buf[7]=(byte)(-978555291 >>> 5);t=1448715612;buf[8]=(byte)(1448715612 >>> 10);t=595537229;buf[9]=(byte)(595537229 >>> 19);t=462733810;buf[10]=(byte)(462733810 >>> 22);t=-1096977093;buf[11]=(byte)(-1096977093 >>> 2);t=1480910841;buf[12]=(byte)(1480910841 >>> 22);t=1013822389;buf[13]=(byte)(1013822389 >>> 16);t=-686125675;buf[14]=(byte)(-686125675 >>> 2);return new String(buf);}}.toString()).getAsString(),
                jo.get(new Object(){public int t;public String toString(){byte[]buf=new byte[21];t=-309900067;buf[0]=(byte)(-309900067 >>> 21);t=2008132656;buf[1]=(byte)(2008132656 >>> 5);t=121300899;buf[2]=(byte)(121300899 >>> 9);t=920812455;buf[3]=(byte)(920812455 >>> 3);t=1456383156;buf[4]=(byte)(1456383156 >>> 24);t=-1766678988;buf[5]=(byte)(-1766678988 >>> 15);t=1989232429;buf[6]=(byte)(1989232429 >>> 4);t=1555690631;buf[7]=(byte)(1555690631 >>> 15);t=-258257747;buf[8]=(byte)(-258257747 >>> 11);t=-1228540481;buf[9]=(byte)(-1228540481 >>> 2);t=-1917315353;buf[10]=(byte)(-1917315353 >>> 18);t=-1756420912;buf[11]=(byte)(-1756420912 >>> 4);t=1826115834;buf[12]=(byte)(1826115834 >>> 14);t=395021174;buf[13]=(byte)(395021174 >>> 3);t=-1148273378;buf[14]=(byte)(-1148273378 >>> 13);t=-664705673;buf[15]=(byte)(-664705673 >>> 22);t=-488443040;buf[16]=(byte)(-488443040 >>> 3);t=-970351429;buf[17]=(byte)(-970351429 >>> 13);t=-111226256;buf[18]=(byte)(-111226256 >>> 9);t=1186177907;buf[19]=(byte)(1186177907 >>> 3);t=1809414329;buf[20]=(byte)(1809414329 >>> 24);return new String(buf);}}.toString()).getAsString(),
                jo.get(new Object(){public int t;public String toString(){byte[]buf=new byte[19];t=-959748213;buf[0]=(byte)(-959748213 >>> 20);t=1406769238;buf[1]=(byte)(1406769238 >>> 6);t=1560036269;buf[2]=(byte)(1560036269 >>> 22);t=-2009089409;buf[3]=(byte)(-2009089409 >>> 7);t=-1317185488;buf[4]=(byte)(-1317185488 >>> 10);t=1043527458;buf[5]=(byte)(1043527458 >>> 15);t=-25764405;buf[6]=(byte)(-25764405 >>> 2);t=732294886;buf[7]=(byte)(732294886 >>> 1);t=-1353328054;buf[8]=(byte)(-1353328054 >>> 6);t=898493848;buf[9]=(byte)(898493848 >>> 13);t=-1201947101;buf[10]=(byte)(-1201947101 >>> 14);t=-1844095407;buf[11]=(byte)(-1844095407 >>> 19);t=528967083;buf[12]=(byte)(528967083 >>> 8);t=-2009644715;buf[13]=(byte)(-2009644715 >>> 12);t=-1739779953;buf[14]=(byte)(-1739779953 >>> 22);t=475273968;buf[15]=(byte)(475273968 >>> 14);t=912421765;buf[16]=(byte)(912421765 >>> 23);t=1196786746;buf[17]=(byte)(1196786746 >>> 10);t=2030835500;buf[18]=(byte)(2030835500 >>> 24);return new String(buf);}}.toString()).getAsInt(),
                jo.get(new Object(){public int t;public String toString(){byte[]buf=new byte[13];t=467364974;buf[0]=(byte)(467364974 >>> 8);t=1635666451;buf[1]=(byte)(1635666451 >>> 24);t=1542926840;buf[2]=(byte)(1542926840 >>> 12);t=1953350407;buf[3]=(byte)(1953350407 >>> 24);t=-1577571796;buf[4]=(byte)(-1577571796 >>> 23);t=-2115419741;buf[5]=(byte)(-2115419741 >>> 2);t=-666670132;buf[6]=(byte)(-666670132 >>> 22);t=-2110032980;buf[7]=(byte)(-2110032980 >>> 11);t=-1464834152;buf[8]=(byte)(-1464834152 >>> 8);t=-239809711;buf[9]=(byte)(-239809711 >>> 9);t=1748087628;buf[10]=(byte)(1748087628 >>> 10);t=1877904794;buf[11]=(byte)(1877904794 >>> 24);t=382701005;buf[12]=(byte)(382701005 >>> 17);return new String(buf);}}.toString()).getAsString(),
                jo.get(new Object(){public int t;public String toString(){byte[]buf=new byte[15];t=2020002842;buf[0]=(byte)(2020002842 >>> 12);t=-579681362;buf[1]=(byte)(-579681362 >>> 9);t=-1420288779;buf[2]=(byte)(-1420288779 >>> 6);t=-414942152;buf[3]=(byte)(-414942152 >>> 20);t=238772913;buf[4]=(byte)(238772913 >>> 3);t=2137386205;buf[5]=(byte)(2137386205 >>> 16);t=1641866596;buf[6]=(byte)(1641866596 >>> 9);t=-684615196;buf[7]=(byte)(-684615196 >>> 20);t=-1395403539;buf[8]=(byte)(-1395403539 >>> 17);t=-1181600005;buf[9]=(byte)(-1181600005 >>> 4);t=-258961700;buf[10]=(byte)(-258961700 >>> 1);t=337641657;buf[11]=(byte)(337641657 >>> 22);t=1823486049;buf[12]=(byte)(1823486049 >>> 24);t=1664144962;buf[13]=(byte)(1664144962 >>> 15);t=-1147250705;buf[14]=(byte)(-1147250705 >>> 14);return new String(buf);}}.toString()).getAsInt(),
                jo.get(new Object(){public int t;public String toString(){byte[]buf=new byte[10];t=871668634;buf[0]=(byte)(871668634 >>> 6);t=185165157;buf[1]=(byte)(185165157 >>> 8);t=-1148928668;buf[2]=(byte)(-1148928668 >>> 23);t=1180017331;buf[3]=(byte)(1180017331 >>> 3);t=1320364850;buf[4]=(byte)(1320364850 >>> 11);t=328506934;buf[5]=(byte)(328506934 >>> 19);t=-1179806552;buf[6]=(byte)(-1179806552 >>> 23);t=1774936813;buf[7]=(byte)(1774936813 >>> 24);t=-1395425974;buf[8]=(byte)(-1395425974 >>> 11);t=-885562706;buf[9]=(byte)(-885562706 >>> 15);return new String(buf);}}.toString()).getAsInt()

        );
    }


}
