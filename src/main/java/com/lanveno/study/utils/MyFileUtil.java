/*
 * Static helpers that locate and open book content on local storage. getEnglisthPath first renames
 * every subdirectory whose name contains CJK ideographs to num using showAllFile, then uses
 * playFlash to search the tree depth-first for a file with the given name whose absolute path has
 * no such characters. The renaming therefore decides what the search can find. scanLocalCoach
 * registers unpacked book folders and "_Dat.zip" archives with BookInfoDao and returns the DAO's
 * list. openBook either opens an unpacked folder, unzips a downloaded archive through
 * unzipAndOpenBook, or returns false. playFlash and its recursive calls share the static path
 * field.
 */
package com.lanveno.study.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.lanveno.study.R;
import com.lanveno.study.activity.ReadDetailActivity;
import com.lanveno.study.dao.BookInfoDao;
import com.lanveno.study.entity.BookInfoEntity;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.ZipUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipException;

/**
 * 类描述：文件解压工具
 */
public class MyFileUtil {

    /**
     * Holds the result of the latest playFlash call. Each call, including every recursive one,
     * resets it to null on entry, so the value is shared across the whole recursion and by every
     * caller.
     */
    public static String path = null;

    public static String getEnglisthPath(File file, String enterFile, int num, Context context) {

        File myDirectory = file;
        // The renaming runs first, so paths found by the search below never contain ideographs in
        // folder names that could be renamed.
        showAllFile(myDirectory, num, context);

        // Either the absolute path of the first acceptable match or null.
        String getPath = playFlash(myDirectory, enterFile);
        return getPath;
    }

    // 此处为递归
    public static String playFlash(File file, String str) {

        path = null;


        File file2;
        File[] files = null;
        files = file.listFiles();

        int files_length = 0;
        // listFiles returns null when the File is not a directory or cannot be listed; the loop
        // then runs zero times and null is returned.
        if (files != null) {
            files_length = files.length;
        } else {
            path = null;
        }

        for (int i = 0; i < files_length; i++) {
            file2 = files[i];
            if (!file2.isDirectory()) {
                if (file2.getName().equals(str)) {
                    // A name match under a path containing ideographs is passed over, and the
                    // search continues with the next entry.
                    if (!isChineseChar(file2.getAbsolutePath())) {
                        path = file2.getAbsolutePath();
                        break;
                    }
                }
            } else {
                try {
                    // Search is depth-first, so the first match in listFiles order wins. An
                    // exception thrown inside a subtree is swallowed, and the loop goes on to the
                    // next entry.
                    path = playFlash(file2, str);
                    if(path!=null){
                        break;
                    }
                } catch (Exception e) {

                }

            }
        }

        return path;
    }

    // 判断字符串中是否含有中文
    public static boolean isChineseChar(String c) {
        boolean temp = false;
        // Matches one character in the range U+4E00 to U+9FA5, the CJK Unified Ideographs block.
        // find succeeds on the first such character anywhere in the string.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(c);

        if (m.find())
            temp = true;

        return temp;
    }

    /**
     * 将指定文件夹下名称含中文的子文件夹（递归）重命名为 num
     *
     * @param openFile 文件夹
     */
    public static void showAllFile(File openFile, int num, Context context) {

        // The listing is taken once, before any renaming; renaming an entry changes only that
        // entry's File object.
        File[] files = openFile.listFiles();
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isDirectory()) {
                String name = files[i].getName();
                boolean cn = isChineseChar(name);
                if (cn) {
                    // The new name is num itself, in the same parent. If renameTo returns false,
                    // for example because another sibling already took that name, the recursion
                    // continues into the directory under its old name.
                    File renamed = new File(file.getParent() + "/" + num);
                    if (file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
                try {
                    showAllFile(file, num, context);
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * 扫描本地的同步教辅，存储到数据库中
     */
    public static List<BookInfoEntity> scanLocalCoach(BookInfoDao dao, String directPath) {
        List<BookInfoEntity> localSyncCoach = new ArrayList<>();
        File f = new File(directPath);
        // A missing directory is created, and the empty list is returned without reading the DAO.
        if (!f.exists()) {
            f.mkdirs();     // 创建目录
            return localSyncCoach;
        } else {
            File[] files = f.listFiles();
            // The book id is the entry's index in this listing. It is unique within one scan but
            // depends on listing order.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // A folder counts as an unpacked book only if it contains index.xml directly.
                    File indexFile = new File(files[i].getAbsolutePath() + "/index.xml");
                    if (indexFile.exists()) {
                        BookInfoEntity bookInfoEntity = new BookInfoEntity();
                        bookInfoEntity.setBookId(i);
                        bookInfoEntity.setBookName(files[i].getName());
                        bookInfoEntity.setGradeId(getGradeId(files[i].getName()));
                        bookInfoEntity.setFilePath(files[i].getAbsolutePath());
                        dao.addBookInfoEntity(bookInfoEntity);
                    }
                } else if (files[i].isFile()) {
                    // Example: "Math%20Book_v2_Dat.zip" splits into ["Math%20Book", "v2",
                    // "Dat.zip"]. The last part matches, so the name is decoded from the first
                    // part to "Math Book".
                    String[] splits = files[i].getName().split("_");
                    String lastStr = splits[splits.length - 1];
                    boolean containDat = "Dat.zip".equals(lastStr);
                    if (containDat) {
                        // The one-argument URLDecoder.decode uses the platform default charset,
                        // and it also turns '+' into a space.
                        String decodeBookName = URLDecoder.decode(splits[0]);

                        BookInfoEntity bookInfoEntity = new BookInfoEntity();
                        bookInfoEntity.setBookId(i);
                        bookInfoEntity.setBookName(decodeBookName);
                        bookInfoEntity.setGradeId(getGradeId(decodeBookName));
                        // The archive path is built from directPath as given, not made absolute. A
                        // null filePath marks the book as not yet unpacked.
                        bookInfoEntity.setZipPath(directPath + "/" + files[i].getName());
                        bookInfoEntity.setFilePath(null);

                        dao.addBookInfoEntity(bookInfoEntity);
                    }
                }
            }

            // Returns the DAO's list for argument -1, not the entities built in this loop.
            localSyncCoach = dao.getBookInfoList(-1);
            return localSyncCoach;
        }
    }

    /**
     * 根据书名得到年级ID，未匹配时为 -1
     */
    private static int getGradeId(String bookName) {
        // The checks run in order and the first match wins. Example: a name containing both 高一 and
        // 必修 gets 10, not 13.
        int gradeId = -1;

        if (bookName.contains("一年级")) {
            gradeId = 1;
        } else if (bookName.contains("二年级")) {
            gradeId = 2;
        } else if (bookName.contains("三年级")) {
            gradeId = 3;
        } else if (bookName.contains("四年级")) {
            gradeId = 4;
        } else if (bookName.contains("五年级")) {
            gradeId = 5;
        } else if (bookName.contains("六年级")) {
            gradeId = 6;
        } else if (bookName.contains("七年级")) {
            gradeId = 7;
        } else if (bookName.contains("八年级")) {
            gradeId = 8;
        } else if (bookName.contains("九年级")) {
            gradeId = 9;
        } else if (bookName.contains("高一")) {
            gradeId = 10;
        } else if (bookName.contains("高二")) {
            gradeId = 11;
        } else if (bookName.contains("高三")) {
            gradeId = 12;
        } else if (bookName.contains("必修")) {
            gradeId = 13;
        } else if (bookName.contains("选修")) {
            gradeId = 14;
        }
        return gradeId;
    }

    /**
     * Decodes each %XX triple on its own, so a '+' outside an escape is kept literally, unlike
     * decoding the whole string with URLDecoder. A '%' within the last two characters makes charAt
     * throw StringIndexOutOfBoundsException.
     */
    public static String decodeUrl(String string) {
        StringBuilder decodeString = new StringBuilder();
        int length = string.length();
        for (int i = 0; i < length; i++) {
            char c = string.charAt(i);
            if ('%' == c) {
                // 逐个解码 %XX
                String s = "" + c + string.charAt(i + 1) + string.charAt(i + 2);
                decodeString.append(URLDecoder.decode(s));
                i += 2;
            } else {
                decodeString.append(c);
            }
        }
        return decodeString.toString();
    }

    /**
     * 打开书籍并跳转到书籍详情界面
     */
    public static boolean openBook(Context context, BookInfoEntity bookInfoEntity) {
        boolean fileExist = true;
        // This URL is the key used to look up the download record.
        String downUrl = bookInfoEntity.getResHost() + bookInfoEntity.getZipPath();
        String filePath = bookInfoEntity.getFilePath();

        DownloadDao downloadDao = new DownloadDao(context);
        DownloadEntity entity = downloadDao.getDownloadEntityByUrl(downUrl);

        // This branch is taken when a non-empty unpacked path is stored, or when a download record
        // exists for the URL.
        if ((filePath != null && !"".equals(filePath)) || entity != null) {     // 已经解压，并且文件存在
            // A null path is turned into "" so that the File constructor always receives a
            // non-null string.
            File file = new File(filePath == null ? "" : filePath);
            if (file.exists()) {
                Intent intent = new Intent(context, ReadDetailActivity.class);
                intent.putExtra("localZipPath", filePath);
                // The unpacked folder is opened directly, and openBook returns true.
                context.startActivity(intent);
            } else {        // 文件不存在或者未解压
                if (entity == null) {   // 未下载文件
                    fileExist = false;
                    return fileExist;
                }

                // Points at the downloaded archive recorded by the download entity.
                filePath = entity.getSaveDirPath() + "/" + entity.getSaveFileName();
                if (filePath == null || "".equals(filePath)) {
                    fileExist = false;
                    return fileExist;
                }
                File file2 = new File(filePath);

                if (file2.exists()) {      // 文件未解压
                    // The archive is unpacked into a folder named after the book, next to the
                    // archive.
                    String targetDirPath = entity.getSaveDirPath() + "/" + bookInfoEntity.getBookName();
                    // openBook returns true right away while the unzip is still running; the
                    // reader opens later, and only if the unzip succeeds.
                    unzipAndOpenBook(context, filePath, targetDirPath);
                } else {                   // 文件已被删除
                    fileExist = false;
                }
            }
        } else {
            fileExist = false;
            return fileExist;
        }
        return fileExist;
    }


    /**
     * 解压缩并打开书籍
     */
    public static void unzipAndOpenBook(final Context context, final String zipPath, final String targetDirPath) {
        // Unzipping runs off the main thread. Unzip errors are printed and shown as a toast, and the
        // reader opens only after a successful unzip. context must be an Activity for the cast below.
        new AsyncTask<Void, Void, Void>() {
            // Set on the background thread and read in onPostExecute on the main thread; AsyncTask
            // runs doInBackground to completion before onPostExecute.
            private boolean unzipped = false;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    ZipUtil.getInstance().unzip(zipPath, targetDirPath);
                    unzipped = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (ZipException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (!unzipped) {
                    ToastUtil.ToastLengthShort(context, context.getString(R.string.error_file));
                    return;
                }
                Intent intent = new Intent(context, ReadDetailActivity.class);
                intent.putExtra("localZipPath", targetDirPath);
                ((Activity) context).startActivityForResult(intent, 0);
            }
        }.execute();
    }

    public static int getSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }
}
