/*
 * Locates and creates the app's image directories on external storage and reports free space
 * there. initDirs builds every path under ROOT_DIR and the package name, creating each missing one
 * when the card is mounted; getDirOne runs it lazily when appDir is still null. The free-space
 * check runs once, when the class loads.
 */
package com.belvebex.cleanrecycling.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {
    /**
     * All paths stay null until initDirs succeeds with storage mounted.
     */
    private static String appDir = null;
    private static String dirOne = null;
    private static String dirTwo = null;
    private static String dirThree = null;
    private static String dirFour = null;

    private static int MIN_FREE_SPACE = 200 * 1024 * 1024;
    private static boolean hasEnoughSpace = false;

    // 可用空间是否超过最低要求
    static {
        // Computed once at class load; later changes in free space are not reflected.
        hasEnoughSpace = MIN_FREE_SPACE < getAvailableSize();
    }

    public static void initDirs(Context context) {

        PackageInfo info = SystemInfoUtil.getPackageInfo(context);

        String apDir = File.separator + AppConstants.ROOT_DIR + File.separator + info.packageName + File.separator;
        String imageDirOne = apDir + AppConstants.DIR_ONE + File.separator;
        String imageDirTwo = apDir + AppConstants.DIR_TWO + File.separator;
        String imageDirThree = apDir + AppConstants.DIR_THREE + File.separator;
        String imageDirFour = apDir + AppConstants.DIR_FOUR + File.separator;

        try {

            // When storage is not mounted, every path stays null, so getDirOne returns null and
            // tries again on its next call.
            if (isSdCardMounted()) {
                File file;
                File sdCardFile = Environment.getExternalStorageDirectory();

                file = new File(sdCardFile.getAbsolutePath() + apDir);
                if (!file.exists())
                    file.mkdirs();
                appDir = file.getPath();

                file = new File(sdCardFile.getAbsolutePath() + imageDirThree);
                if (!file.exists())
                    file.mkdirs();
                dirThree = file.getPath();

                file = new File(sdCardFile.getAbsolutePath() + imageDirOne);
                if (!file.exists())
                    file.mkdirs();
                dirOne = file.getPath();

                file = new File(sdCardFile.getAbsolutePath() + imageDirTwo);
                if (!file.exists())
                    file.mkdirs();
                dirTwo = file.getPath();

                file = new File(sdCardFile.getAbsolutePath() + imageDirFour);
                if (!file.exists())
                    file.mkdirs();
                dirFour = file.getPath();
            }

        } catch (Exception e) {
            // An exception stops the sequence, leaving later directories null while earlier ones
            // are already set.
            e.printStackTrace();
        }
    }

    public static boolean isSdCardMounted() {
        boolean isMounted = false;
        try {
            isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        } catch (Exception e) {
            e.printStackTrace();
            isMounted = false;
        }

        return isMounted;
    }

    public static int getAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Free space is the number of available blocks times the block size.
        double availableBlocks = stat.getAvailableBlocks();
        double blockSize = stat.getBlockSize();
        int availableBytes = (int) (availableBlocks * blockSize / 1024 * 1024);
        return availableBytes;
    }

    public static String getDirOne(Context context) {

        // appDir is set first in initDirs, so its being non-null shows initialization has already
        // run on mounted storage.
        if (null == appDir)
            initDirs(context);

        return dirOne;
    }
}
