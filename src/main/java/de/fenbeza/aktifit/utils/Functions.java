package de.fenbeza.aktifit.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.activities.MainActivity;
import de.fenbeza.aktifit.classes.BMI;
import de.fenbeza.aktifit.classes.SportsItem;
import de.fenbeza.aktifit.classes.Workout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Functions {

    public static boolean local()  {
        return true;
    }

    /**
     * 1.0 gives "1" and 1.5 gives "1.5".
     */
    public static String ConvertNumber(double inp)
    {
        // den Inhalt von inp prüfen und als Ergebnis anstatt 1.00 nur 1 zurückgeben
        if (inp == (long)inp)
            return String.format("%d",(long)inp);
        else
            return String.format("%s",inp);
    }

    public static double CalculateBMI(Context c, double gewicht, double groesse) {
        double ergebnis = 0;
        // The imperial branch expects weight in pounds and height in decimal feet, and 12*groesse
        // turns the feet into inches. Example: 176 lb at 5.9 ft is 70.8 in, so 176 / 5012.64 * 703
        // is about 24.7.
        if (!useUnitKilograms(c))
        {
            // bei pound umrechnen für den BMI
            ergebnis = (gewicht / (Math.pow((12 * groesse), 2)) * 703);
        } else {
            // The metric height arrives in centimetres and becomes metres here. Example: 80 kg at
            // 180 cm gives 80 / 3.24, about 24.7.
            groesse = groesse/100;
            ergebnis = gewicht / (groesse * groesse);
        }
        return ergebnis;
    }

    /**
     * Metrisches System verwenden? (Kilogram, Zentimeter?) oder lieber
     * lbs (Pfund), feet & inches (Fuß und Zoll)?
     * @param c
     * @return
     */
    public static boolean useUnitKilograms(Context c) {
        // Returns true when the key has never been stored, so metric is the default.
        boolean isKilograms = c
                .getSharedPreferences("de.fenbeZa.aktifit", Context.MODE_PRIVATE)
                .getBoolean("de.fenbeZa.aktifit.useUnitKilograms", true);
        return isKilograms;
    }

    public static void saveUnitKilograms(Context c, boolean useKG) {
        SharedPreferences.Editor editor = c.getSharedPreferences("de.fenbeZa.aktifit",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("de.fenbeZa.aktifit.useUnitKilograms", useKG);
        // commit writes synchronously, so a read right after this call sees the new value.
        editor.commit();
    }

    public static void deleteUnitKilograms(Context c) {
        SharedPreferences prefs = c.getSharedPreferences(
                "de.fenbeZa.aktifit", Context.MODE_PRIVATE);
        // After removal useUnitKilograms falls back to its default of true.
        prefs.edit().remove("de.fenbeZa.aktifit.useUnitKilograms").commit();
    }

    public static String convertToCommaDelimited(ArrayList values) {
        // A null list gives "". ["a","b","c"] gives "a, b, c" with no trailing separator.
        StringBuffer ret = new StringBuffer("");
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                ret.append(values.get(i));
                if (i < values.size() - 1) {
                    ret.append(", ");
                }
            }
        }
        return ret.toString();
    }

    /**
     * Rundet Double Zahlen auf eine bestimmte Anzahl von Stellen
     * @param value
     * @param places
     * @return
     */
    public static double Round(double value, int places) {
        // Negative places throw. Example: 3.14159 with 2 becomes 314.159, rounds to 314 and
        // returns 3.14.
        if (places < 0)
        {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Setzt einen Alarm Trigger für die Notifications zu aktiFIT
     * @param activity
     */
    public static void setNotificationAlarm(Activity activity ) {
        // Start in 5 Sekunden, danach alle 5 Sekunden wiederholen
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.add(Calendar.SECOND, 5);

        AlarmManager alarmMgr = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent( activity, Notification.class );
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so repeated calls
        // replace this alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast( activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        // The first trigger is 5 s from now and the repeat interval is 5000 ms.
        alarmMgr.setRepeating( AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), 1000 * 5, pendingIntent );
    }

    /**
     * Berechnet den Winkelwert des Pointer Images für die
     * Darstellung des aktuellen BMI Wertes auf dem image
     * @param bmi
     * @return
     */
    public static double Degrees(double bmi)
    {
        // Maps a BMI onto a pointer angle from -90 to +90 in three linear bands. Below 16 the
        // angle is pinned to -90, and from 40 up it is pinned to +90.
        double degree = 0;
        double ref1_from = 16;
        double ref2_from = 18.50;
        double ref3_from = 25.0;
        double ref3_till = 40.0;

        if (bmi >= ref1_from && bmi < ref2_from)  {
            // 16 gives -90, and 18.49 gives -90 + 2.49*22, about -35.2.
            degree = -90 + (bmi - ref1_from) * 22;  // im Referenzbereich 1 einen Wert von -90 bis etwa -35 Grad
        } else if (bmi >= ref2_from && bmi < ref3_from)  {
            // 22.0 gives -30 + 3.5*9 = 1.5, and 24.99 gives about 28.4.
            degree = -30 + (bmi - ref2_from) * 9;  // im Referenzbereich 2 einen Wert von -30 bis +30 Grad

        } else if (bmi >= ref3_from && bmi <= ref3_till)  {
            // 40 gives 30 + 15*4 = 90, which is the upper end of the scale.
            degree = 30 + (bmi - ref3_from) * 4; // im Referenzbereich 3 einen Wert von 30 bis 90 Grad

        } else if (bmi >= ref3_till)  {
            degree = 90;

        } else if (bmi <= ref1_from) {
            degree = -90;

        }

        // Degrees dürfen nicht mehr als 90 sein (Endstand der Zeige Scale auf der Anzeige)
        if (degree > 90)
        {
            degree = 90;
        }
        if (degree < -90)
        {
            degree = -90;
        }

        return degree;
    }

    /** Kilogramms
     *  in englische lbs (Pounds) umrechnen
     *  1 lb = 0,453592 kg
     * wenn keine metrische System verwendet wird.
     * @param kilograms
     * @return pounds
     */
    public static double kilogramsToPound(Context c, double kilograms) {
        // In metric mode the value is returned unchanged. Otherwise 80 kg gives 176.368 lb.
        double ret = 0;
        if (!Functions.useUnitKilograms(c)) {
            // keine metrische Einheit wird verwendet, in Pounds umrechnen
            ret = kilograms * 2.2046;
        } else {
            // metrisch
            ret = kilograms;
        }
        return ret;
    }

    /** Kilogramms
     *  in englische lbs (Pounds) umrechnen
     *  1 lb = 0,453592 kg
     * @param kilograms
     * @return pounds
     */
    public static double kilogramsToPound(double kilograms) {
        double ret = 0;
        // Always converts, whatever the unit preference. 80 kg gives 176.368 lb.
        ret = kilograms * 2.2046;
        return ret;
    }

    /**
     * Pound nach kilograms (KG) umrechnen
     * Regel: 2,2045867 lbs. = 1 kg
     * oder 1 lb = 0,453592 kg
     * @param pounds
     * @return gewicht in kilogramm
     */
    public static double poundToKilograms(double pounds) {
        double ret = 0;
        // 176 lb gives about 79.83 kg.
        ret = pounds * 0.4535920000000000;
        return ret;
    }

    /**
     * Zentimeter in die englische Masseinheit Feets (Fuß) zu und inch (Zoll)
     * 1 feet = 30,48 centimeter
     * cm / 2,54 / 12  =  feet für ganze zahl
     * cm / 2,54 - feet * 12 = rest in zoll
     * @param cm
     * @return in feet und Zoll umgerechnet
     */
    public static String centimeterToFeet(double cm) {
        // Feet are floored from the inches rounded up, and the remaining inches are ceiled.
        // Example: 180 cm is 70.87 in, which gives 5 ft and ceil(10.87) = 11, so "5.11". The
        // result is text holding feet and inches, so "5.10" means 10 inches.
        int feet = 0;
        int inch = 0;

        if (String.valueOf(cm) != null && String.valueOf(cm).trim().length() != 0) {
            feet = (int) Math.floor(Math.ceil(cm / 2.54) / 12);
            inch = (int) Math.ceil((cm / 2.54) - (feet * 12));
        }

        String r = String.format("%d.%d", feet, inch );
        return r;
    }

    /**
     * Umrechnung von feet in cm. Hier feet bitte als Dezimalzahl
     * übergeben ohne inch
     * 1 feet = 30,48 centimeter
     * @param feet
     * @return Wert in Zentimeter
     */
    public static double feetToCentimeter(double feet) {
        double ret = 0;
        // The argument is taken as decimal feet, so 5.5 gives 167.64 cm.
        ret = feet * 30.48;
        return ret;
    }

    public static double feetInchToCentimeter(int feet, int inch) {
        // 5 ft 11 in is 71 * 2.54 = 180.34, floored to 180 cm.
        return Math.floor((feet * 12) * 2.54 + inch * 2.54);
    }

    public static String unitWeight() {
        return "kg";
    }

    public static String unitHeight() {
        return "cm";
    }

    public static boolean checkEMail(String email) {
        String EMAIL_PATTERN =
                "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public static Bitmap getFacebookProfilePicture(String userID) {
        Bitmap bitmap = null;
        // Every failure returns null, including the NetworkOnMainThreadException Android throws
        // when this runs on the UI thread.
        try {
            URL image_value = new URL("https://graph.facebook.com/" + userID
                    + "/picture?type=large");
            InputStream in = image_value.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }

    public static byte[] BitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    public static Uri GetImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Each call adds a new image to the shared MediaStore.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public static String GetRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri,null,null,null,null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        // The smaller ratio makes the longer side equal maxImageSize. 4000x3000 with 1000 gives
        // 1000x750. Smaller images are enlarged: 500x400 with 1000 gives 1000x800.
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth() );
        int height = Math.round(ratio * realImage.getHeight() );

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
        return newBitmap;
    }

    public static String Right (String padded, int padding) {
        // "7" with 3 gives "007". Longer numbers are not cut, so "1234" with 2 stays "1234".
        // Non-numeric text throws NumberFormatException.
        return String.format("%0" + padding + "d", Integer.parseInt(padded));
    }

    public static String Left (String str, String find) {
        // gibt den String ausschließlich des gesuchten Zeichens zurück
        int strpos = str.indexOf(find);
        // "12:30" with ":" gives "12". When find does not occur the result is "".
        if (strpos == -1) {
            // keine Übereinstimmung
            return "";
        } else {
            return str.substring(0, strpos);
        }
    }


    /**
     * Methode errechnet den Kalorien Verbrauch (kcal / Kilokalorie)
     * @param weight -> Gewicht in kilograms
     * @param sportsItem -> Item zu dem der kalorienverbrauch errechnet werden soll, benötigt Referenzen
     * @return
     */
    public static int getKcal(double weight, Workout workout, SportsItem sportsItem) {
        // The duration text must be a whole number with an optional "min", so "45 min" gives 45.
        // Any other text throws NumberFormatException. Items without allowTime leave r at 0, and
        // every result is truncated toward zero by the int cast.
        double r = 0;
        // speichert das eingetragene Trainingszeit
        float trainingMin = Integer.parseInt(workout.duration.replace("min", "").trim());

        // Each kg above 50 lowers the per-kg hourly rate by ref2_male, and a weight below 50
        // raises it. The rate times weight is scaled from 60 minutes to the entered minutes.
        if (sportsItem.allowTime) {
            // Übung soll über Trainingszeit errechnet werden oder hat Kilometer / HM eingetragen

            // Gewicht ab 50 kg mindert den Verbrauch je kg um ref2_male
            r = ((sportsItem.ref1_male - (weight - 50.0) * sportsItem.ref2_male) * weight) / 60.0 * trainingMin;


            // This branch overwrites the time-based value and runs only when kilometers is above 0
            // and allowKm and allowHm are both set. With allowKm alone the distance is ignored.
            // The watt branch also overwrites it: 69.80 W is about 1 kcal per minute (4186.8 /
            // 60), so 200 W over 60 min gives 200/69.8*60*4, about 688.
            if (workout.kilometers > 0 && sportsItem.allowKm && sportsItem.allowHm ) {
                // kilometer wurde eingetragen -> errechne Geschwindigkeit und HM wenn möglich
                // Distanz = 60 m, dann Geschwindigkeit: (0.06/0.25 Stunden) = 0.24
                double geschwindigkeit = (workout.kilometers / (trainingMin / 60f));
                // geschwindigkeit für den Luftwiderstand umrechnen
                double geschwindigkeit2 = (geschwindigkeit/3.6);
                // Speed is km/h from the entered distance and minutes, then divided by 3.6 to get
                // m/s. The cubic term gives watts, and km*3600/speed is the ride time in seconds.
                // Example with 20 km in 60 min, 70 kg and 300 m elevation: 5.556 m/s gives about
                // 63.7 W, and 63.7 W * 3600 s / 4186.8 J per kcal * 4 gives about 219 kcal. The
                // elevation term adds (10+70)*300/418*4, about 230, and the recovery term adds 50,
                // for about 499 in total.
                double gewicht_bike = 10; // Gewicht in kg für das verwendete Fahrrad

                //Otis Nachweis -> (3.509 + 0,2581*(geschwindigkeit kmh*geschwindigkeit3,6)) * geschwindigkeit kmh -> in kJ
                //Hinweis kJ auf kcal umrechnen 1 kcal = 4,1868 kilojoule
                r = ((3.509 + 0.2581 * (geschwindigkeit2*geschwindigkeit2)) * geschwindigkeit2) / 4186.8 * ((workout.kilometers * 3600) / (geschwindigkeit)) * 4;
                // HM Formel = Gewicht (gewicht_bike + weight) * Steigung (workout.elevation) / 418 * 4
                r += (gewicht_bike + weight) * workout.elevation / 418.0 * 4;
                // Fahrrad Erholungsformel 50 / 60min * 50kcal
                r += (50f * trainingMin / 60f) ;
            }
            else if (workout.watt > 0 && sportsItem.allowWatt) {
                // gemessene Watt eingetragen, diese werden verwendet für den Kalorienverbrauch
                r = (workout.watt / 69.80 * (trainingMin)) * 4;
            }

        } else  if (sportsItem.allowTime == false && sportsItem.allowAnzahl) {
             // kein Zeitstopp verfügbar, Übung über Anzahl
        } else if (sportsItem.allowTime == false && sportsItem.allowSets) {
            // keine Trainingzeit, Übung über Sätze
        }

        return (int) r;
    }

    /**
     * Estimates the work per repetition from g * weight * lift height, converts it to kcal, and
     * applies the factors 1.5 and 3. The double 9.81 comes first, so repeaterSpeed / 100 is never
     * integer division. Example: 70 kg, speed 50 and 20 repetitions give about 0.369 kcal per
     * repetition. That is 7.38, ceiled to 8 and multiplied by 3, for 24.
     */
    public static int getKcalCount(double weight, int repeaterSpeed, double Repeats) {
        // kcal / Leistung pro Wiederholung tP = Wiederholung
        // Formel: auf Watt bei 1sec, Kilokalorie = tP * (9,81 * weight * (repeaterSpeed/100)) / 4,1868 (kcal für 1 kilogramm. 1m) / 1000
        // Sportliche Arbeit = Faktor 1,5 = (4-fache Atmung durch Überschuss Sauerstoff) * Durchschnittlich etwa 3kcal für 1 Liter Sauerstoff (670 müssen für kJ genommen werden -> 3kcal ungefähr ist ausreichen)
        double kcalOne = 9.81 * repeaterSpeed / 100 * weight / 4.1868 / 1000 * 1.5 * 3;
        return (int) Math.ceil(kcalOne * Repeats) * 3;
    }

    public static int getKcalSets(double weight, int repeaterSpeed, double Kilograms, double Repeats) {
        // Same formula as getKcalCount but based on the lifted Kilograms, so 70 kg lifted gives
        // the same 24 for 20 repetitions at speed 50.
        double kcalOne = 9.81 * repeaterSpeed / 100 * Kilograms / 4.1868 / 1000 * 1.5 * 3;
        return (int) Math.ceil(kcalOne * Repeats) * 3;
    }

    /**
     * Methode gibt die Differenz zweier Datum Werte in der angegebenen Zeiteinheit zurück.
     * @param date1
     * @param date2
     * @param timeUnit
     * @return
     */
    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        // Negative when date2 is before date1. TimeUnit.convert truncates, so 90 minutes in HOURS
        // gives 1.
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies,TimeUnit.MILLISECONDS);
    }

    /**
     * Generiert einen zufälligen String aus Kleinbuchstaben und Zahlen
     * @param length Länge des Strings
     * @return String
     */
    public static String RandomString(int length)  {
        // The symbol table holds 36 characters, '0'-'9' followed by 'a'-'z'.
        Random random = new Random();
        char[] symbols = new char[36];
        for (int idx = 0; idx < 10; ++idx) {
            symbols[idx] = (char) ('0' + idx);
        }
        for (int idx = 10; idx < 36; ++idx) {
            symbols[idx] = (char) ('a' + idx - 10);
        }

        if (length < 1) throw new IllegalArgumentException("length < 1: " + length);
        char[] buf = new char[length];
        for (int idx = 0; idx < buf.length; ++idx) {
            buf[idx] = symbols[random.nextInt(symbols.length)];
        }
        return new String(buf);
    }

    /**
     * Generiert ein ID basierend auf der Geräte ID
     * @return
     */
    public static String GetUniquePsuedoID() {
        // Die ID wird aus den Geräteinformationen gebildet,
        // dabei können Kollisionen auftreten.
        // DISPLAY, HOST oder ID werden nicht verwendet, da sie sich ändern können.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        // The short ID is "35" followed by seven digits, each a field length modulo 10. Devices
        // with equal lengths and serial produce the same UUID. If reading SERIAL fails, the fixed
        // text "serial" is hashed instead.
        String serial = "";
        try {
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // String needs to be initialized
            serial = "serial"; // some value
        }
        // Finally, combine the values we have found by using the UUID class to create a unique identifier
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    public static String MD5(String md5) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(md5.getBytes());
            byte[] array = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                sb.append(Integer.toHexString(array[i] & 0xFF));
            }
            result = sb.toString();
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getBase64AppKey() {
        return "YOUR_BASE64_APP_KEY";
    }

    public static void setAlarm(Activity activity) {
        Calendar alarmStartTime = Calendar.getInstance();

        alarmStartTime.add(Calendar.DATE, 7);
    }

    /**
     * Dialog für die Gewichts bzw. Größen Eingabe
     * @param title Titel des Dialogs
     * @param inp Button
     * @param min Mindest Wert innerhalb der NumberPicker
     * @param max Max Wert innerhalb der NumberPicker
     * @param active aktueller Wert als String für die Vorbelegung der Anzeige
     */
    public void NumberDialog(final Activity activity, final Context context, String title, int min, int max, final String active, final Button inp, final TextView inp2, int maxInput2) {
        // The layout is chosen from the shape of active. "86,5" loads the weight layout with
        // values 86 and 5. Text containing both ' and " loads the feet/inch layout. Anything else
        // must parse as a plain integer, or parseInt throws.
        final Dialog d = new Dialog(activity);
        int value1=0, value2=0;
        d.setTitle(title);

        // Prüfe um welchen Typ von Eingabe es sich hier handeln soll, z.b. gewicht -> 86,5
        if (active.indexOf(",") > -1) {
            d.setContentView(R.layout.choose_weight_dialog);
            value1 = Integer.parseInt(String.valueOf(active).split("\\,")[0]);
            value2 = Integer.parseInt(String.valueOf(active).split("\\,")[1]);

        } else if (active.indexOf("\"") > -1 && active.indexOf("'") > -1) {
            d.setContentView(R.layout.choose_height_ft_inch_dialog);
            // Turns 6' 3" into "6,3" so the comma split yields 6 and 3.
            String newActive = displayFtInchToDouble(active);
            value1 = Integer.parseInt(String.valueOf(newActive).split("\\,")[0].trim());
            value2 = Integer.parseInt(String.valueOf(newActive).split("\\,")[1].trim());
        } else if (inp2 != null) {
            d.setContentView(R.layout.choose_weight_dialog);

            if (active.indexOf(",") > -1) {
                value1 = Integer.parseInt(String.valueOf(active).split("\\,")[0]);
                value2 = Integer.parseInt(String.valueOf(active).split("\\,")[1]);
            } else {
                value1 = Integer.parseInt(String.valueOf(active));
            }
        } else {
            d.setContentView(R.layout.choose_height_dialog);
            value1 = Integer.parseInt(String.valueOf(active));
        }

        // Definiere die Anzahl von NumberPicker
        final NumberPicker np1 = (NumberPicker) d.findViewById(R.id.numberPicker1);
        final NumberPicker np2 = (NumberPicker) d.findViewById(R.id.numberPicker2);

        if (np2 != null) {
            np2.setWrapSelectorWheel(false);
            np2.setMinValue(0);
            np2.setMaxValue(maxInput2);
            np2.setValue(value2);
        }

        // Deaktiviere Wrap Selector sodass man nicht unendlich hoch-zählen kann
        np1.setWrapSelectorWheel(false);

        // Setze Min Werte
        np1.setMinValue(min);

        // Setze Max Wert
        np1.setMaxValue(max);
        // Min and max are set before setValue, so the preset lands inside the new range. With wrap
        // disabled, NumberPicker clamps out-of-range values to the bounds.
        np1.setValue(value1);

        final Button buttonSet = (Button) d.findViewById(R.id.buttonSet);

        buttonSet.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // A null inp selects the desired-weight path. It writes to inp2 and needs a layout
                // that has numberPicker2. It also needs getLastRow to return at least one BMI row.
                if (inp == null) {
                    np1.clearFocus();
                    np2.clearFocus();
                    inp2.setText(np1.getValue() + "," + np2.getValue());

                    // Aktualisiere den BMI Eintrag
                    DBHandler dbHandler = new DBHandler(context, null, null, 1);
                    ArrayList<BMI> bmiList = dbHandler.getLastRow();
                    // Hole den aktuellen BMI Wert heraus
                    BMI first = bmiList.get(0);

                    // The record is written and MainActivity restarted only when the chosen value
                    // differs from the preset text.
                    if (!(np1.getValue() + "," + np2.getValue()).equals(active)) {
                        // Aktualisiere den DB record mit dem Wunschgewicht
                        BMI b = new BMI();
                        b.ID = first.ID;
                        b.UID = 0;
                        // The two picker values are joined with a dot and parsed, so 86 and 5 are
                        // stored as 86.5. Height, feet, inches and weight are copied from the last
                        // row so that only the desired weight and the timestamp change.
                        b.DesiredWeight = Double.parseDouble(np1.getValue() + "." + np2.getValue());
                        b.Height = first.Height;
                        b.Height_ft = first.Height_ft;
                        b.Height_inch = first.Height_inch;
                        b.Weight = first.Weight;
                        b.Created = Calendar.getInstance().getTime();
                        dbHandler.updateBMI(b);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else {
                    if (np2 != null) {
                        if (active.indexOf("\"") > -1 && active.indexOf("'") > -1) {
                            np1.clearFocus();
                            np2.clearFocus();
                            String newFtInch = displayFtInch(np1.getValue() + "." + np2.getValue(), false);
                            inp.setText(newFtInch);
                        }
                        else {
                            np1.clearFocus();
                            np2.clearFocus();
                            inp.setText(np1.getValue() + "," + np2.getValue());
                        }
                    } else {
                        np1.clearFocus();
                        inp.setText(np1.getValue()+"");
                    }
                }
                d.hide();
            }
        });
        // Dialog überlagern im Vordergrund mit der Auswahl
        d.show();
    }


    /**
     * Same layout selection as the overload above, but the result always goes to inp2. With a
     * single-picker layout the click closes the dialog without writing anything.
     */
    public void NumberDialog(final Activity activity, final Context context, String title, int min, int max, final String active, final TextView inp2, int maxInput2) {
        final Dialog d = new Dialog(activity);
        int value1=0, value2=0;
        d.setTitle(title);

        // Prüfe um welchen Typ von Eingabe es sich hier handeln soll, z.b. gewicht -> 86,5
        if (active.indexOf(",") > -1) {
            d.setContentView(R.layout.choose_weight_dialog);
            value1 = Integer.parseInt(String.valueOf(active).split("\\,")[0]);
            value2 = Integer.parseInt(String.valueOf(active).split("\\,")[1]);

        } else if (active.indexOf("\"") > -1 && active.indexOf("'") > -1) {
            d.setContentView(R.layout.choose_height_ft_inch_dialog);
            String newActive = displayFtInchToDouble(active);
            value1 = Integer.parseInt(String.valueOf(newActive).split("\\,")[0].trim());
            value2 = Integer.parseInt(String.valueOf(newActive).split("\\,")[1].trim());
        } else if (inp2 != null) {
            d.setContentView(R.layout.choose_weight_dialog);

            if (active.indexOf(",") > -1) {
                value1 = Integer.parseInt(String.valueOf(active).split("\\,")[0]);
                value2 = Integer.parseInt(String.valueOf(active).split("\\,")[1]);
            } else {
                value1 = Integer.parseInt(String.valueOf(active));
            }
        } else {
            d.setContentView(R.layout.choose_height_dialog);
            value1 = Integer.parseInt(String.valueOf(active));
        }

        // Definiere die Anzahl von NumberPicker
        final NumberPicker np1 = (NumberPicker) d.findViewById(R.id.numberPicker1);
        final NumberPicker np2 = (NumberPicker) d.findViewById(R.id.numberPicker2);

        if (np2 != null) {
            np2.setWrapSelectorWheel(false);
            np2.setMinValue(0);
            np2.setMaxValue(maxInput2);
            np2.setValue(value2);
        }

        // Deaktiviere Wrap Selector sodass man nicht unendlich hoch-zählen kann
        np1.setWrapSelectorWheel(false);

        // Setze Min Werte
        np1.setMinValue(min);

        // Setze Max Wert
        np1.setMaxValue(max);
        np1.setValue(value1);

        final Button buttonSet = (Button) d.findViewById(R.id.buttonSet);

        buttonSet.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (np2 != null) {
                    if (active.indexOf("\"") > -1 && active.indexOf("'") > -1) {
                        np1.clearFocus();
                        np2.clearFocus();
                        String newFtInch = displayFtInch(np1.getValue() + "." + np2.getValue(), false);
                        inp2.setText(newFtInch);
                    } else {
                        np1.clearFocus();
                        np2.clearFocus();
                        inp2.setText(np1.getValue() + "," + np2.getValue());
                    }
                }
                d.hide();
            }
        });
        // Dialog überlagern im Vordergrund mit der Auswahl
        d.show();
    }

    /**
     * Dialog für die Zeit Eingabe
     * @param title Titel des Dialogs
     * @param input Button
     */
    public void MinutesDialog(Activity activity, final Context context, String title, final Button input) {
        final Dialog d = new Dialog(activity);
        d.setTitle(title);
        d.setContentView(R.layout.choose_minutes_dialog);

        int currentValue = Integer.parseInt(input.getText().toString());
        // The integer division already floors, so 135 minutes becomes 2 h and 15 min.
        int currentHour = Math.round(currentValue / 60);
        int currentMinutes = currentValue - currentHour * 60;

        // Definiere die Anzahl von NumberPicker
        final NumberPicker np1 = (NumberPicker) d.findViewById(R.id.hourPicker);
        final NumberPicker np2 = (NumberPicker) d.findViewById(R.id.minutesPicker);

        // Deaktiviere Wrap Selector sodass man nicht unendlich hoch-zählen kann
        np1.setWrapSelectorWheel(false);
        np2.setWrapSelectorWheel(false);

        // Setze Min Werte
        np1.setMinValue(0);
        np2.setMinValue(0);

        // Setze Max Wert
        np1.setMaxValue(23);
        np2.setMaxValue(59);

        // The hour picker stops at 23, so values of 1440 minutes or more are clamped to 23 h on
        // display.
        np1.setValue(currentHour);
        np2.setValue(currentMinutes);

        final Button buttonSet = (Button) d.findViewById(R.id.buttonSet);
        buttonSet.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The result is stored back as total minutes, so 2 h and 15 min gives "135".
                int min1 = np1.getValue() * 60;
                int min2 = np2.getValue();
                int min = min1 + min2;
                input.setText(Integer.toString(min));
                d.hide();
            }
        });
        // Dialog überlagern im Vordergrund mit der Auswahl
        d.show();
    }

    public static String displayHeight(boolean isKG, double height, int height_ft, int height_inch) {
        return (isKG) ? String.valueOf(ConvertNumber(height)) : height_ft + "' " + height_inch + "\"";
    }

    /**
     * The feet are the part before the dot and the two decimals are the inches, so 5.10 gives
     * 5' 10", 5.11 gives 5' 11" and 6.0 gives 6' 0".
     */
    public static String displayFtInch(double ftinch, boolean isKG) {
        String s = "";
        if (isKG) {
            s = String.valueOf(ConvertNumber(ftinch));
        } else {
            s = (int) ftinch + "' " + Math.round((ftinch - (int) ftinch) * 100) + "\"";
        }
        return s;
    }

    /**
     * The text must contain a dot, or splitter[1] throws. "5.10" keeps its 10 inches as 5' 10".
     */
    public static String displayFtInch(String ftinch, boolean isKG) {
        String s = "";
        if (isKG) {
            s = String.valueOf(ftinch);
        } else {
            String[] splitter = String.valueOf(ftinch).split("\\.");
            s = splitter[0] + "' " + splitter[1] + "\"";
        }
        return s;
    }

    /**
     * Konvertiert einen Wert von z.b. 6' 3" auf 6,3
     * Dies dient dann einer inneren Verarbeitung, z.b. für den BMI
     * @param ftinch
     * @return
     */
    public static String displayFtInchToDouble(String ftinch) {
        // 6' 3" becomes "6,3". The result is text, not a number.
        return ftinch.replace("'", ",").replace("\"", "").trim().replaceAll("\\s","");
    }

    public static int getHeight(boolean isKG, String value, int index) {
        int result=0;
        if (isKG) {
            result = Integer.parseInt(value);
        } else {
            // 5' 11" becomes "5.11", so index 0 gives 5 and index 1 gives 11. In metric mode value
            // must be a plain integer.
            String[] splitter = String.valueOf(displayFtInchToDouble(value)).replace(",", ".").split("\\.");
            result = Integer.parseInt(splitter[index]);
        }
        return result;
    }

    public static double getMinNormalWeight(Context c, double height, double height_ft, double height_inch) {
        double heightCenti = height;
        if (!useUnitKilograms(c)) {
            // zunächst in Zentimeter umrechnen für die korrekte Berechnung
            heightCenti = (height_ft * 12 * 2.54) + (height_inch * 2.54);
        }
        // BMI 18.5 times height in metres squared. 180 cm gives 18.5 * 3.24 = 59.94 kg.
        return 18.5 * (heightCenti / 100) * (heightCenti / 100);
    }

    public static double getNormalWeight(Context c, double height, double height_ft, double height_inch) {
        double heightCenti = height;
        if (!useUnitKilograms(c)) {
            // zunächst in Zentimeter umrechnen für die korrekte Berechnung
            heightCenti = (height_ft * 12 * 2.54) + (height_inch * 2.54);
        }
        // BMI 21 at 180 cm gives 68.04 kg.
        return 21.0 * (heightCenti / 100) * (heightCenti / 100);
    }

    public static double getMaxNormalWeight(Context c, double height, double height_ft, double height_inch) {
        double heightCenti = height;
        if (!useUnitKilograms(c)) {
            // zunächst in Zentimeter umrechnen für die korrekte Berechnung
            heightCenti = (height_ft * 12 * 2.54) + (height_inch * 2.54);
        }
        // BMI 25 at 180 cm gives 81.0 kg.
        return 25.0 * (heightCenti / 100) * (heightCenti / 100);
    }
}
