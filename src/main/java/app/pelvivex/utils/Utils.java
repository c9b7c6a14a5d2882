/*
 * Static helpers used across the app: a click debouncer, key code to character mapping, timestamp
 * formatting, MD5 hashing of files and strings, reading a state parameter from a URL, locating
 * removable storage and a picture folder, and decoding, orientation reading and rotation of
 * photos. lastClickTime is the only state kept between calls. Several helpers catch failures and
 * return null, an empty string or 0 instead of throwing.
 */
package app.pelvivex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Utils {
    /**
     * Time of the last click that was let through; blocked clicks do not move it.
     */
    private static long lastClickTime;
    //防止点击过快
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: clicks at 1000, 1300 and 1600 ms. 1000 passes, 1300 is 300 ms later and is
        // blocked, and 1600 is 600 ms after 1000 and passes. A zero or negative gap, as when the
        // clock goes backwards, also passes.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    //将keycode转成字符  shift:大小写状态
    public static String keyCodeToChar(int keyCode, boolean isShift) {
        String val = "";
        // Follows a US-style layout, e.g. KEYCODE_2 gives 2, or @ with Shift.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                if (isShift) val = ")";
                else val = "0";
                break;
            case KeyEvent.KEYCODE_1:
                if (isShift) val = "!";
                else val = "1";
                break;
            case KeyEvent.KEYCODE_2:
                if (isShift) val = "@";
                else val = "2";
                break;
            case KeyEvent.KEYCODE_3:
                if (isShift) val = "#";
                else val = "3";
                break;
            case KeyEvent.KEYCODE_4:
                if (isShift) val = "$";
                else val = "4";
                break;
            case KeyEvent.KEYCODE_5:
                if (isShift) val = "%";
                else val = "5";
                break;
            case KeyEvent.KEYCODE_6:
                if (isShift) val = "^";
                else val = "6";
                break;
            case KeyEvent.KEYCODE_7:
                if (isShift) val = "&";
                else val = "7";
                break;
            case KeyEvent.KEYCODE_8:
                if (isShift) val = "*";
                else val = "8";
                break;
            case KeyEvent.KEYCODE_9:
                if (isShift) val = "(";
                else val = "9";
                break;

            //////////////////////////////////////
            case KeyEvent.KEYCODE_A:
                if (isShift) val = "A";
                else val = "a";
                break;
            case KeyEvent.KEYCODE_B:
                if (isShift) val = "B";
                else val = "b";
                break;
            case KeyEvent.KEYCODE_C:
                if (isShift) val = "C";
                else val = "c";
                break;
            case KeyEvent.KEYCODE_D:
                if (isShift) val = "D";
                else val = "d";
                break;
            case KeyEvent.KEYCODE_E:
                if (isShift) val = "E";
                else val = "e";
                break;
            case KeyEvent.KEYCODE_F:
                if (isShift) val = "F";
                else val = "f";
                break;
            case KeyEvent.KEYCODE_G:
                if (isShift) val = "G";
                else val = "g";
                break;
            case KeyEvent.KEYCODE_H:
                if (isShift) val = "H";
                else val = "h";
                break;
            case KeyEvent.KEYCODE_I:
                if (isShift) val = "I";
                else val = "i";
                break;
            case KeyEvent.KEYCODE_J:
                if (isShift) val = "J";
                else val = "j";
                break;
            case KeyEvent.KEYCODE_K:
                if (isShift) val = "K";
                else val = "k";
                break;
            case KeyEvent.KEYCODE_L:
                if (isShift) val = "L";
                else val = "l";
                break;
            case KeyEvent.KEYCODE_M:
                if (isShift) val = "M";
                else val = "m";
                break;
            case KeyEvent.KEYCODE_N:
                if (isShift) val = "N";
                else val = "n";
                break;
            case KeyEvent.KEYCODE_O:
                if (isShift) val = "O";
                else val = "o";
                break;
            case KeyEvent.KEYCODE_P:
                if (isShift) val = "P";
                else val = "p";
                break;
            case KeyEvent.KEYCODE_Q:
                if (isShift) val = "Q";
                else val = "q";
                break;
            case KeyEvent.KEYCODE_R:
                if (isShift) val = "R";
                else val = "r";
                break;
            case KeyEvent.KEYCODE_S:
                if (isShift) val = "S";
                else val = "s";
                break;
            case KeyEvent.KEYCODE_T:
                if (isShift) val = "T";
                else val = "t";
                break;
            case KeyEvent.KEYCODE_U:
                if (isShift) val = "U";
                else val = "u";
                break;
            case KeyEvent.KEYCODE_V:
                if (isShift) val = "V";
                else val = "v";
                break;
            case KeyEvent.KEYCODE_W:
                if (isShift) val = "W";
                else val = "w";
                break;
            case KeyEvent.KEYCODE_X:
                if (isShift) val = "X";
                else val = "x";
                break;
            case KeyEvent.KEYCODE_Y:
                if (isShift) val = "Y";
                else val = "y";
                break;
            case KeyEvent.KEYCODE_Z:
                if (isShift) val = "Z";
                else val = "z";
                break;
            //////////////////////////////////
            case KeyEvent.KEYCODE_COMMA:
                if (isShift) val = "<";
                else val = ",";
                break;
            case KeyEvent.KEYCODE_PERIOD:
                if (isShift) val = ">";
                else val = ".";
                break;
            // Shift on its own gives an empty string, so callers can skip it without inserting
            // text.
            case KeyEvent.KEYCODE_SHIFT_LEFT:
                if (isShift) val = "";
                else val = "";
                break;
            case KeyEvent.KEYCODE_GRAVE:
                if (isShift) val = "~";
                else val = "`";
                break;
            case KeyEvent.KEYCODE_MINUS:
                if (isShift) val = "_";
                else val = "-";
                break;
            case KeyEvent.KEYCODE_EQUALS:
                if (isShift) val = "+";
                else val = "=";
                break;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                if (isShift) val = "{";
                else val = "[";
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                if (isShift) val = "}";
                else val = "]";
                break;
            case KeyEvent.KEYCODE_BACKSLASH:
                if (isShift) val = "|";
                else val = "\\";
                break;
            case KeyEvent.KEYCODE_SEMICOLON:
                if (isShift) val = ":";
                else val = ";";
                break;
            case KeyEvent.KEYCODE_APOSTROPHE:
                if (isShift) val = "\"";
                else val = "'";
                break;
            case KeyEvent.KEYCODE_SLASH:
                if (isShift) val = "?";
                else val = "/";
                break;
            // Unmapped keys give ?, the same text as Shift plus slash, so the result alone cannot
            // tell them apart.
            default:
                val = "?";
                break;
        }
        return val;
    }

    //UNIX时间戳转成格式化的时间
    public static String stampToTime(String stamp, String format) {
        // Null, empty and 0 all mean no time and give an empty string; a non-numeric stamp makes
        // Long.parseLong throw.
        if (stamp == null || stamp.equals("") || stamp.equals("0"))
            return "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // The stamp is in seconds and is scaled to milliseconds; e.g. 60 becomes 60000 ms, one
        // minute after the epoch, formatted in the default time zone.
        return simpleDateFormat.format(new Date(Long.parseLong(stamp) * 1000L));
    }

    public static String dateToTime(Date date, String format) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class between
        // threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    //文件：获取文件md5
    public static String getFileMD5(File file) {
        // Directories and missing paths return null without opening anything.
        if (!file.isFile()) return null;

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Streams the file through the digest in 1 KB chunks, so large files are hashed
            // without being loaded whole.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unreadable file, returns null; the finally block still
            // closes the stream.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Signum 1 makes BigInteger read the digest as unsigned, and %032x restores the leading
        // zeros the number drops, so the result is 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    //字符串：字符串转成md5
    public static String StrtoMd5(String str) {
        String reStr = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Hashing the UTF-8 bytes keeps the result independent of the platform charset.
            md5.update(str.getBytes("UTF-8"));
            byte[] b = md5.digest();

            StringBuffer buf = new StringBuffer("");
            int i;
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed; adding 256 maps e.g. -1 to 255, which prints as ff.
                if (i < 0)
                    i += 256;
                // Values below 16 get a leading zero, e.g. 10 becomes 0a, keeping two digits per
                // byte.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            reStr = buf.toString().toLowerCase();

        } catch (Exception e) {
            // On any failure, including a null str, the method returns an empty string instead of
            // throwing.
            e.printStackTrace();
        }
        return reStr;
    }


    //state参数格式，state=key1=value1;key2=value2;
    public static String getScanStateString(String href, String name) {

        String result = "";

        // Example: for a?x=1&state=k1=v1;k2=v2#top and name k2, the text after ? is cut at #,
        // split on &, state= yields k1=v1;k2=v2, and k2 gives v2. Only the part between the first
        // and second ? is read.
        String[] ary = href.split("\\?");//先取得?号后面的 key=value，也就是state的值
        if (ary.length > 1) {
            String search = ary[1];
            ary = search.split("#");
            if (ary.length > 0) search = ary[0];

            ary = search.split("&");
            for (String s : ary) {
                // Only the first parameter starting with state= is examined; the break ends the
                // search even when the name is not found there.
                if (s.indexOf("state=") == 0) {
                    search = s.substring(6);
                    System.out.println(search);
                    for (String str : search.split(";")) {
                        String[] kv = str.split("=");
                        // Pairs without exactly one = are skipped, so an empty value such as k= or
                        // a value containing = is never returned.
                        if (kv.length == 2) {
                            if (kv[0].equals(name)) return kv[1];
                        }
                    }
                    break;
                }
            }
        }
        // Stays empty when href has no ?, no state parameter or no matching key.
        return result;
    }

    //获取Usb存储设备的路径
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static String getUsbStoragePath(Context mContext) {
        String path ="";
        StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> volumes = mStorageManager.getStorageVolumes();
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            // getPath is called through reflection; any lookup, invoke or cast failure makes the
            // method return an empty string.
            Method getPath = storageVolumeClazz.getMethod("getPath");
            for (int i = 0; i < volumes.size(); i++) {
                StorageVolume storageVolume = volumes.get(i);
                String storagePath = (String) getPath.invoke(storageVolume);
                // The first volume whose path lacks emulated is taken; if every path contains it,
                // the result stays empty.
                if (storagePath.indexOf("emulated")<0) {
                    path=storagePath;
                    break;
                }
            }

        } catch (Exception e) {
            return "";
        }
        return path;
    }

    public static File createFileIfNeed(String fileName){
        // The nbinpic folder under the public Pictures directory is created on first use; a failed
        // mkdirs is not reported.
        String fileA=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/nbinpic";
        File fileJA=new File(fileA);
        if (!fileJA.exists()){
            fileJA.mkdirs();
        }

        File file =new File(fileA,fileName);
        // An existing file is reused as it is; creation errors are only logged, so the returned
        // File may not exist on disk.
        if(file.exists()==false){
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static Bitmap getCompressPhoto(String pathName){
        // 这里缩放了5倍。宽、高都是原来的1/5
        int ratio = 5;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置成false，解码出完整的bitmap
        options.inJustDecodeBounds = false;
        // The decoder builds the reduced bitmap directly, using less memory than a full decode;
        // decodeFile returns null when the path cannot be decoded.
        options.inSampleSize = ratio;
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static  int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing orientation tag counts as normal.
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to an angle; normal, mirrored or transposed
            // orientations and read errors all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e){
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        // The angle is in degrees, such as the value from readPictureDegree; the filter flag
        // smooths the rotated pixels.
        matrix.postRotate(angle);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        // Null when memory runs out during createBitmap, so callers must check the result.
        return returnBm;
    }

}
