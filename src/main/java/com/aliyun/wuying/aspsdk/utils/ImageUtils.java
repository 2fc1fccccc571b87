/*
 * Writes debug and capture files, and mirrors raw YUV frames in place. Every file helper picks the
 * same base directory: a fixed folder on shared storage when external storage reports mounted,
 * otherwise a wuying folder under the app's private files directory. Errors in the file helpers
 * are printed and swallowed rather than thrown; saveBitmap signals failure by returning null.
 * mirrorYuvImage works only on the byte array it is given.
 */
package com.aliyun.wuying.aspsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils
{
    private static final String TAG = "ImageUtils";

    private static final String SD_PATH = "/sdcard/wuying/";
    private static final String IN_PATH = "/wuying/";
    private static final String ASP_NAME = "asp/";

    /**
     * Creates two empty placeholder files, test.h264 and test.yuv, if they are absent, making
     * parent folders first. Each file has its own try block, so an IOException on the first still
     * lets the second be attempted.
     */
    public static void createDebugFile(Context context)
    {
        String fileName;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            fileName = SD_PATH;
        } else
        {
            fileName = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + IN_PATH;
        }
        try
        {
            File file264 = new File(fileName + "test.h264");
            if (!file264.exists())
            {
                file264.getParentFile().mkdirs();
                file264.createNewFile();
            }
            Log.i(TAG, "createDebugFile：file264 " + file264.getAbsolutePath());
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            File fileYuV = new File(fileName + "test.yuv");
            if (!fileYuV.exists())
            {
                fileYuV.getParentFile().mkdirs();
                fileYuV.createNewFile();
            }
            Log.i(TAG, "createDebugFile：fileYuV " + fileYuV.getAbsolutePath());
        } catch (IOException e)
        {
            e.printStackTrace();
        }

    }


    //create image file
    public static String saveBitmap(Context context, Bitmap bitmap)
    {
        // Compresses the bitmap as JPEG at quality 100 into a file under the asp subfolder named
        // from the current time in milliseconds. It returns the file's absolute path, or null on
        // any IOException. Two calls within the same millisecond resolve to the same file, and the
        // second overwrites the first.
        String fileName;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            fileName = SD_PATH + ASP_NAME;
        } else
        {
            fileName = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + IN_PATH + ASP_NAME;
        }
        File filePic;
        try
        {
            filePic = new File(fileName + createFrameFileName() + ".jpg");
            if (!filePic.exists())
            {
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }

            // The finally block closes the stream even if compress or flush throws; that
            // IOException then reaches the outer catch and null is returned.
            FileOutputStream fos = new FileOutputStream(filePic);
            try
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally
            {
                fos.close();
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }

        Log.i(TAG, "aspengine：filePic.getAbsolutePath()：" + filePic.getAbsolutePath());
        return filePic.getAbsolutePath();
    }

    private static String createFrameFileName()
    {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Replaces any existing file of that name with the given bytes. The base directory must
     * already exist, because only the file itself is created; otherwise createNewFile throws and
     * the error is only printed.
     */
    public static void createFileWithByte(byte[] bytes, Context context, String fileName)
    {
        String filePath;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            filePath = SD_PATH;
        } else
        {
            filePath = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + IN_PATH;
        }

        File file = new File(filePath + fileName);
        try
        {
            if (file.exists())
            {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Each stream is closed in its own try, so a failure closing one does not skip the
            // other.
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (bos != null)
            {
                try
                {
                    bos.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Mirrors a planar 4:2:0 frame laid out as a full Y plane followed by quarter-size U and V
     * planes. It changes yuv in place and returns the same array. Width and height need to be even
     * so that each chroma plane is exactly width/2 by height/2.
     */
    public static byte[] mirrorYuvImage(byte[] yuv, int width, int height,
            boolean mirrorLeftRight, boolean mirrorTopBottom)
    {
        //镜像左右
        if (mirrorLeftRight)
        {
            //Y分量
            for (int j = 0; j < height; j++)
            {
                // The two indexes start at both ends of row j and walk inward, swapping bytes
                // until they meet; with an odd width the middle byte stays put.
                int index1 = j * width;
                int index2 = (j + 1) * width - 1;

                for (; index1 < index2; index1++, index2--)
                {
                    byte temp = yuv[index1];
                    yuv[index1] = yuv[index2];
                    yuv[index2] = temp;
                }
            }

            //U分量
            int indexU = width * height;
            for (int j = 0; j < height / 2; j++)
            {
                // This parses as (j * width) / 2, the start of chroma row j within its plane.
                // Example: width 4 and height 2 give one chroma row of 2 bytes, so U row 0 swaps
                // bytes 8 and 9.
                int index1 = j * width / 2;
                int index2 = (j + 1) * width / 2 - 1;
                for (; index1 < index2; index1++, index2--)
                {
                    byte temp = yuv[index1 + indexU];
                    yuv[index1 + indexU] = yuv[index2 + indexU];
                    yuv[index2 + indexU] = temp;
                }
            }

            //V分量
            int indexV = indexU / 4 * 5;
            // V starts after the Y plane plus one quarter-size U plane, computed as indexU / 4 *
            // 5; for width 4 and height 2 that is 8 / 4 * 5 = 10.
            for (int j = 0; j < height / 2; j++)
            {
                int index1 = j * width / 2;
                int index2 = (j + 1) * width / 2 - 1;
                for (; index1 < index2; index1++, index2--)
                {
                    byte temp = yuv[index1 + indexV];
                    yuv[index1 + indexV] = yuv[index2 + indexV];
                    yuv[index2 + indexV] = temp;
                }
            }
        }

        //镜像上下
        if (mirrorTopBottom)
        {
            // The U plane starts at ySize and the V plane at ySize + uvSize, the same offsets the
            // left-right pass uses.
            int ySize = width * height;
            int uvHeight = height / 2;
            int uvWidth = width / 2;
            int uvSize = uvHeight * uvWidth;

            //Y分量
            byte tmpLine[] = new byte[width];
            // Every row is visited, but a swap happens only while index1 < index2, so each top and
            // bottom pair is exchanged once and the middle row of an odd height stays. tmpLine
            // holds one row during the three-step swap.
            for (int j = 0; j < height; j++)
            {
                int index1 = j;
                int index2 = height - 1 - j;
                if (index1 < index2)
                {
                    System.arraycopy(yuv, index1 * width, tmpLine, 0, width);
                    System.arraycopy(yuv, index2 * width, yuv, index1 * width, width);
                    System.arraycopy(tmpLine, 0, yuv, index2 * width, width);
                }
            }

            //U分量
            for (int j = 0; j < uvHeight; j++)
            {
                int index1 = j;
                int index2 = uvHeight - 1 - j;
                // Chroma rows are uvWidth bytes long, so tmpLine, sized for a full luma row, is
                // large enough to hold one.
                int uIndex1 = j * uvWidth + ySize;
                int uIndex2 = index2 * uvWidth + ySize;
                if (index1 < index2)
                {
                    System.arraycopy(yuv, uIndex1, tmpLine, 0, uvWidth);
                    System.arraycopy(yuv, uIndex2, yuv, uIndex1, uvWidth);
                    System.arraycopy(tmpLine, 0, yuv, uIndex2, uvWidth);
                }
            }

            //V分量
            for (int j = 0; j < uvHeight; j++)
            {
                int index1 = j;
                int index2 = uvHeight - 1 - j;
                int vIndex1 = j * uvWidth + ySize + uvSize;
                int vIndex2 = index2 * uvWidth + ySize + uvSize;
                if (index1 < index2)
                {
                    System.arraycopy(yuv, vIndex1, tmpLine, 0, uvWidth);
                    System.arraycopy(yuv, vIndex2, yuv, vIndex1, uvWidth);
                    System.arraycopy(tmpLine, 0, yuv, vIndex2, uvWidth);
                }
            }
        }

        return yuv;
    }
}
