/*
 * Builds a backup file name for one segment of a volume. The volume's date is parsed with one
 * pattern and re-formatted with a second, and that text is read as a long and written in the radix
 * value. The volume number follows in the same radix, then the segment number in decimal, then the
 * volume suffix, each part joined by a decoded literal.
 */
package app.backup.naming;

import app.cache.Volume;
import app.core.downloader.util.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BackupNamer extends StringDecoder {
    public static String buildFileName(Volume volume,int segment) {
        // The input pattern has to match the text returned by volume.getDate(), and the output
        // pattern must give digits only, because its result is parsed as a long below.
        SimpleDateFormat dateIn = new SimpleDateFormat(decode("58fac31b5c6a7217e0184f24f3f0b5fc37dab76bb1f9bb229227cfff11affe1a851fca376295e98e684a8575e97d37d6"));
        SimpleDateFormat dateOut = new SimpleDateFormat(decode("75907708f8dc34d546b9af63dc23904de0762a2d4bdd26b7684a8575e97d37d6"));
        String dateLit = "";
        
        try {
            Date d = dateIn.parse(volume.getDate());
            
            dateLit = dateOut.format(d);
        } catch (Exception e) {}
        StringBuffer nameBuf = new StringBuffer();
        
        nameBuf.append(decode("5da272552dfea423684a8575e97d37d6"));
        // toUpperCase turns any letter digits into capitals; with a radix of 16, for example, 255
        // would be written as FF.
        nameBuf.append(Long.toString(Long.parseLong(dateLit),radix).toUpperCase());    //日期
        nameBuf.append(decode("b25c5ca9905c42a4684a8575e97d37d6"));
        nameBuf.append(Long.toString(volume.getNumber(),radix).toUpperCase());        //卷ID
        nameBuf.append(decode("b25c5ca9905c42a4684a8575e97d37d6"));
        nameBuf.append(segment);                            //段号
        nameBuf.append(decode("b4183c0665ccc121684a8575e97d37d6"));
        nameBuf.append(volume.getSuffix());                    //后缀
        
        return nameBuf.toString();
    }
}
