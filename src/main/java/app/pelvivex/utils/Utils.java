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
    private static long lastClickTime;
    //防止点击过快
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    //将keycode转成字符  shift:大小写状态
    public static String keyCodeToChar(int keyCode, boolean isShift) {
        String val = "";
        switch (keyCode) {
            case 7:
                if (isShift) val = ")";
                else val = "0";
                break;
            case 8:
                if (isShift) val = "!";
                else val = "1";
                break;
            case 9:
                if (isShift) val = "@";
                else val = "2";
                break;
            case 10:
                if (isShift) val = "#";
                else val = "3";
                break;
            case 11:
                if (isShift) val = "$";
                else val = "4";
                break;
            case 12:
                if (isShift) val = "%";
                else val = "5";
                break;
            case 13:
                if (isShift) val = "^";
                else val = "6";
                break;
            case 14:
                if (isShift) val = "&";
                else val = "7";
                break;
            case 15:
                if (isShift) val = "*";
                else val = "8";
                break;
            case 16:
                if (isShift) val = "(";
                else val = "9";
                break;

            //////////////////////////////////////
            case 29:
                if (isShift) val = "A";
                else val = "a";
                break;
            case 30:
                if (isShift) val = "B";
                else val = "b";
                break;
            case 31:
                if (isShift) val = "C";
                else val = "c";
                break;
            case 32:
                if (isShift) val = "D";
                else val = "d";
                break;
            case 33:
                if (isShift) val = "E";
                else val = "e";
                break;
            case 34:
                if (isShift) val = "F";
                else val = "f";
                break;
            case 35:
                if (isShift) val = "G";
                else val = "g";
                break;
            case 36:
                if (isShift) val = "H";
                else val = "h";
                break;
            case 37:
                if (isShift) val = "I";
                else val = "i";
                break;
            case 38:
                if (isShift) val = "J";
                else val = "j";
                break;
            case 39:
                if (isShift) val = "K";
                else val = "k";
                break;
            case 40:
                if (isShift) val = "L";
                else val = "l";
                break;
            case 41:
                if (isShift) val = "M";
                else val = "m";
                break;
            case 42:
                if (isShift) val = "N";
                else val = "n";
                break;
            case 43:
                if (isShift) val = "O";
                else val = "o";
                break;
            case 44:
                if (isShift) val = "P";
                else val = "p";
                break;
            case 45:
                if (isShift) val = "Q";
                else val = "q";
                break;
            case 46:
                if (isShift) val = "R";
                else val = "r";
                break;
            case 47:
                if (isShift) val = "S";
                else val = "s";
                break;
            case 48:
                if (isShift) val = "T";
                else val = "t";
                break;
            case 49:
                if (isShift) val = "U";
                else val = "u";
                break;
            case 50:
                if (isShift) val = "V";
                else val = "v";
                break;
            case 51:
                if (isShift) val = "W";
                else val = "w";
                break;
            case 52:
                if (isShift) val = "X";
                else val = "x";
                break;
            case 53:
                if (isShift) val = "Y";
                else val = "y";
                break;
            case 54:
                if (isShift) val = "Z";
                else val = "z";
                break;
            //////////////////////////////////
            case 55:
                if (isShift) val = "<";
                else val = ",";
                break;
            case 56:
                if (isShift) val = ">";
                else val = ".";
                break;
            case 59:
                if (isShift) val = "";
                else val = "";
                break;
            case 68:
                if (isShift) val = "~";
                else val = "`";
                break;
            case 69:
                if (isShift) val = "_";
                else val = "-";
                break;
            case 70:
                if (isShift) val = "+";
                else val = "=";
                break;
            case 71:
                if (isShift) val = "{";
                else val = "[";
                break;
            case 72:
                if (isShift) val = "}";
                else val = "]";
                break;
            case 73:
                if (isShift) val = "|";
                else val = "\\";
                break;
            case 74:
                if (isShift) val = ":";
                else val = ";";
                break;
            case 75:
                if (isShift) val = "\"";
                else val = "'";
                break;
            case 76:
                if (isShift) val = "?";
                else val = "/";
                break;
            default:
                val = "?";
                break;
        }
        return val;
    }

    //UNIX时间戳转成格式化的时间
    public static String stampToTime(String stamp, String format) {
        if (stamp == null || stamp.equals("") || stamp.equals("0"))
            return "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String times = simpleDateFormat.format(new Date(Long.parseLong(stamp) * 1000L));
        return times;
    }

    public static String dateToTime(Date date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String times = simpleDateFormat.format(date);
        return times;
    }

    //文件：获取文件md5
    public static String getFileMD5(File file) {
        if (!file.isFile()) return null;

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    //字符串：字符串转成md5
    public static String StrtoMd5(String str) {
        String reStr = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes("UTF-8"));
            byte[] b = md5.digest();

            StringBuffer buf = new StringBuffer("");
            int i;
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            reStr = buf.toString().toLowerCase();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return reStr;
    }


    //state参数格式，state=key1=value1;key2=value2;
    public static String getScanStateString(String href, String name) {

        String result = "";

        String[] ary = href.split("\\?");//先取得?号后面的 key=value，也就是state的值
        if (ary.length > 1) {
            String search = ary[1];
            ary = search.split("#");
            if (ary.length > 0) search = ary[0];

            ary = search.split("&");
            String val;
            for (String s : ary) {
                if (s.indexOf("state=") == 0) {
                    search = s.substring(6);
                    System.out.println(search);
                    for (String str : search.split(";")) {
                        String[] kv = str.split("=");
                        if (kv.length == 2) {
                            val = kv[0];
                            if (val.equals(name)) return kv[1];
                        }
                    }
                    break;
                }
            }
        }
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
            Method getPath = storageVolumeClazz.getMethod("getPath");
            for (int i = 0; i < volumes.size(); i++) {
                StorageVolume storageVolume = volumes.get(i);
                String storagePath = (String) getPath.invoke(storageVolume);
                String desc = storageVolume.getDescription(mContext);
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
        String fileA=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/nbinpic";
        File fileJA=new File(fileA);
        if (!fileJA.exists()){
            fileJA.mkdirs();
        }

        File file =new File(fileA,fileName);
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
        options.inSampleSize = ratio;
        Bitmap bmp =BitmapFactory.decodeFile(pathName, options);
        return bmp;
    }

    public static  int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
        matrix.postRotate(angle);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        return returnBm;
    }

}
