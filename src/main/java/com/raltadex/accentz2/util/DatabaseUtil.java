/*
 * Static helpers over a caller-supplied SQLiteDatabase that store and read course books, their
 * lessons and sentences, resumable-download progress, student scores, recorded-audio paths and
 * homework. Book data flows from a BookFeed through saveAllBooks into saveAllLessons and then
 * saveAllSentences, which share one ContentValues and open nested transactions inside the outer
 * one. Lesson rows are keyed by book_id plus lesson_id, and carry log, upload and web ids that the
 * lookup helpers translate between. Package files are read through QRLC by unpackPackage and
 * preInstallPackage, and several readers take the current book, lesson and sentence ids from the
 * preference helper instead of parameters. The download_log table must exist through
 * createDownloadLogTable, and a lesson's book row must exist before insertLessonTitleOfBook writes
 * lessons. The database itself is never closed here; only the cursors are.
 */
package com.raltadex.accentz2.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raltadex.accentz2.feed.BookFeed;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.HWork;
import com.raltadex.accentz2.model.HomeWork;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.LessonTitle;
import com.raltadex.accentz2.model.ScoreResult;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.model.UploadMp3Faild;
import com.raltadex.jni.QRLC;
import com.raltadex.jni.model.LockInfo;
import com.raltadex.jni.model.Packinfo;
import com.raltadex.jni.model.Sentenceinfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseUtil {
   
    /**
     * Column keys shared by several tables; the score and homework tables both use TIME, and the
     * download, book and lesson helpers below build their queries from these names.
     */
    public static final String TIME = "time";
    public static final String SCORE = "score";

    
    /* key of table 'download_log'*/
    public static final String DOWNLOAD_LENGTH = "downlength";
    /**
     * Total size of the file being downloaded; only saveDownloadLength writes it, while the
     * progress column is also written by updateDownloadLength.
     */
    public static final String TOTAL_LENGTH = "totallength";
    public static final String FILE_PATH = "filepath";
    public static final String DOWNLOAD_NAME = "download_name";
    
    /* key of table 'book',值为book的几个索引选项的值 */
    public static final String BOOK_ID = "book_id";
    public static final String BOOK_NAME = "book_name";
    public static final String BOOK_INDEX = "book_index";
    public static final String COUNT_LESSONS = "count_lessons";
    public static final String BOOK_PREFIX = "book_prefix";
    public static final String BOOK_STEP = "book_step";
    public static final String BOOK_PAYMODEL = "book_paymodel";
    public static final String BOOK_DESCRIPTION = "book_description";
    public static final String BOOK_IMAGE = "book_img";
    /**
     * Step lists are kept as one comma-joined text column, written through stepToString and split
     * back into integers in getBook.
     */
    public static final String BOOK_STEPALL = "book_stepall";
    public static final String BOOK_IMAGE_BIG = "book_img_big";
    /**
     * Written by saveAllBooks, updateBookTable and updateBookIsSelected, always as the int the
     * caller passes.
     */
    public static final String BOOK_IS_SELECTED = "book_is_selected";

    /* key of table 'lesson',值为lesson的几个索引选项的值 */
    public static final String LESSON_ID = "lesson_id";
    /**
     * A lesson row has four ids: lesson_id, its 1-based position within the book, plus log, upload
     * and web ids copied from the lesson title list; the getLesson*Id helpers map one kind to
     * another.
     */
    public static final String LESSON_ID_LOG = "lesson_id_log";
    public static final String LESSON_ID_UPLOAD = "lesson_id_upload";
    public static final String LESSON_ID_WEB = "lesson_id_web";
    public static final String LESSON_COURSEWAVE_ID = "lesson_cid";
    public static final String LESSON_COURSEWAVE_NAME = "lesson_cname";
    public static final String LESSON_NAME = "lesson_name";
    public static final String LESSON_SENTENCE_NUM = "sentence_num";
    /**
     * Full path of the lesson's package file; updateLessonStatus writes an empty string here when
     * a lesson's status becomes -1, except for lesson 1 of book ids 59 and 424.
     */
    public static final String LESSON_PACKAGE_PATH = "lesson_packagePath";
    public static final String NEW_COURSE_NAME = "course_name";

    
    /* key of table 'sentence',值为sentence的几个索引选项的值 */
    public static final String SENTENCE_ID = "sentence_id";
    public static final String SENTENCE_PART = "sentence_part";
    public static final String SENTENCE_TYPE = "sentence_type";
    public static final String SENTENCE_ROLE = "sentence_role";
    public static final String SENTENCE_TEXT = "sentence_text";
    public static final String SENTENCE_CNTEXT = "sentence_cntext";
    public static final String SENTENCE_SYL_NUM = "sentence_syl_num";
    
    /* 成绩、作业等表的字段 */
    public static final String USER_NAME = "user_name";
    /**
     * The constant name and the column name differ: SCORE_INFO maps to the column score_result.
     */
    public static final String SCORE_INFO = "score_result";
    public static final String TOTAL_SCORE = "total_score";
    public static final String RESULTTYPE ="resultType";
    public static final String DICSCORE ="dicScore";
    public static final String TOTALCHAR = "totalChar";
    /**
     * Marker value that getUploadMp3Faild and getFaileMp3Time search by, and that updateScoreFaile
     * and updateScoreD rewrite.
     */
    public static final String SCORE_UPDATE = "score_update";
    public static final String HOMEWORK_CONTENT = "homework_content";
    public static final String TEACHER_NAME = "teacher_name";
    public static final String INDEX_ID = "index_id";
    /**
     * getStudentScore and getUploadMp3Faild match this column against the student id joined to the
     * domain with a slash, so scores must be saved with that format to be found again.
     */
    public static final String STUID="stuid";
    public static final String PRACTICE_COUNT = "practice_count";
    /**
     * Lesson status column; the code here uses 0, 1, 2 and -1, with -2 returned by the status
     * getters as a not-found value and -3 as a loop starting value.
     */
    public static final String STATUS = "status";
    public static final String HOMEWORK_ID = "hwid";
    public static final String SOURCE_ID = "source_id";
    

    /* 其它辅助 */
    public  static final String CONTENT = "content";
    /**
     * Holds the last result of getLessonLimit; being static it is shared by every caller and
     * overwritten on each call, and it keeps its previous value when that query throws.
     */
    private   static  boolean Lstate = false;
    /**
     * 查查断点续传指定文件的状态，是否下载完
     * @param fileName 
     * @param path 存储的路径
     * @return true/false true:文件已下载完成，false表示没下载完或已删除
     */
    public static boolean  checkBreakPointStatus(SQLiteDatabase mDb,String fileName,String path){
        // The file on disk and its download_log row are checked together; a download counts as
        // complete only when the file's length equals the logged downlength.
        File dFile = new File(path,fileName);
        Cursor cc = mDb.query("download_log", null, DOWNLOAD_NAME + "=?", new String[] { String.valueOf(fileName) }, null, null, null);
        
        // When the file exists but has no log row, or its size differs from the log, the file is
        // deleted so the next download starts over; for example a logged 5000 bytes against 4096
        // on disk deletes the file and returns false.
        if(dFile.exists()){
            try {
                if (cc.moveToFirst()) {
                    int logLength = cc.getInt(cc.getColumnIndex(DatabaseUtil.DOWNLOAD_LENGTH));
                    // The comparison is against downlength, not totallength, so a file counts as
                    // complete once its size matches the progress last saved for it.
                    if (dFile.length() == logLength) {
                        return true;
                    }else{
                        dFile.delete();
                    }
                }else{
                    dFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                cc.close();
            }
        }else{          
            // With the file gone, a leftover log row is removed so getDownloadedLength reports the
            // initial values afterwards.
            try {
                if (cc.moveToFirst()) {
                   deleteFileLog(mDb,fileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                cc.close();
            }
        }
        
        // Reached for every case other than a matching file and log, including when either branch
        // throws.
        return false;
    }
    
    /**
     * Inserts or updates the download_log row keyed by download_name: an existing row is updated
     * in place, otherwise a new row is inserted, so each file name keeps at most one row written
     * by this method.
     */
    public static void saveDownloadLength(SQLiteDatabase mDb,String fileName, int length, int total) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.DOWNLOAD_NAME, fileName);
        cv.put(DatabaseUtil.DOWNLOAD_LENGTH, length);
        cv.put(DatabaseUtil.TOTAL_LENGTH, total);   
        
        Cursor cc = mDb.query("download_log", null, DOWNLOAD_NAME + "=?", new String[] { String.valueOf(fileName) }, null, null, null);
        // The count decides between update and insert; update and insert both receive the same
        // three values.
        if (cc.getCount() != 0) {
            mDb.update("download_log", cv, DatabaseUtil.DOWNLOAD_NAME + " = ?", new String[] { fileName });
        } else {
            mDb.insert("download_log", null, cv);
        }
        cc.close();
        Log.i("save_length", length+"");
    }


    /**
     * Changes only downlength and leaves totallength alone; when no row exists for the name, the
     * update matches nothing, so saveDownloadLength has to create the row first.
     */
    public static void updateDownloadLength(SQLiteDatabase mDb,String fileName, int length) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.DOWNLOAD_NAME, fileName);
        cv.put(DatabaseUtil.DOWNLOAD_LENGTH, length);
        mDb.update("download_log", cv, DatabaseUtil.DOWNLOAD_NAME + "=?", new String[] { String.valueOf(fileName) });
    }
    
    /**
     * 获取指定文件的断点续传点，文件没下载时返回初始值
     * @param fileName
     * @return 返回断点续传点，标记是否已下载过
     */
    public static int[] getDownloadedLength(SQLiteDatabase mDb,String fileName) {
        // Result layout is {downloaded, total, found}; all three stay 0 when no row exists, and a
        // row logged at 2048 of 8192 bytes returns {2048, 8192, 1}.
        int []length = new int[3];
        Cursor cc = null;
        try {
            cc = mDb.query("download_log", null, DOWNLOAD_NAME + "=?", new String[] { String.valueOf(fileName) }, null, null, null);
            if (cc.moveToFirst()) {
                length[0] = cc.getInt(cc.getColumnIndex(DatabaseUtil.DOWNLOAD_LENGTH));
                length[1] =cc.getInt(cc.getColumnIndex(DatabaseUtil.TOTAL_LENGTH));
                length[2] =1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            cc.close();
        }
        return length;
    }
    
    /**
     * 获取指定HomeWorkId从某个开始的个数
     * @param mDb
     * @param homeworkId homeworkId
     * @return
     */
    public static int[] getHomeWorkId_(SQLiteDatabase mDb,int[] homeworkId) {
        // Only homeworkId[0] is read; the result holds the first two columns of the matching hwork
        // row, and hwid[2] is never set, so it stays 0.
        int[] hwid=new int[3];
        Cursor cc = null;
        try {
            // The order string "1,2,3" sorts by the first three result columns by position, and
            // the loop keeps only the last row reached.
            cc = mDb.query("hwork", null, HOMEWORK_ID + "=?", new String[] { String.valueOf(homeworkId[0]) }, null,null, "1,2,3");
            while(cc.moveToNext()){
                hwid[0] = cc.getInt(0);
                hwid[1] = cc.getInt(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            cc.close();
        }
        return hwid;
    }
    /**
     * 获取作业Id集合
     */
    public static HomeWork getHomeWorkId(SQLiteDatabase mDb) {
        Cursor cc = null;
        HomeWork hwids= new HomeWork();
        try {
            
            // Rows come in descending hwid order, and each becomes an HWork holding nothing but
            // its hwid, collected into one HomeWork container.
            cc = mDb.query("homework", null, null, null, null,null, "hwid desc");
            cc.moveToFirst();
            while (!cc.isAfterLast()) {
                HWork hwork= new HWork();
                hwork.hwid  =cc.getInt(cc.getColumnIndex(DatabaseUtil.HOMEWORK_ID));
                hwids.addHWork(hwork);
                cc.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            cc.close();
        }
        
        return hwids;
    }
    /**
     * Removes only the log row for the name; the downloaded file itself is left on disk.
     */
    public static void deleteFileLog(SQLiteDatabase mDb,String fileName) {
        mDb.delete("download_log", DOWNLOAD_NAME+"=?", new String[] { String.valueOf(fileName) });  
    }
    
    //生成断点续传数据表
    public static void createDownloadLogTable(SQLiteDatabase mDb) {
      // IF NOT EXISTS lets this run on every start without failing when the table is already
      // there; the column names match DOWNLOAD_NAME, DOWNLOAD_LENGTH and TOTAL_LENGTH.
      String sql = "CREATE TABLE IF NOT EXISTS download_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,download_name text,downlength INTEGER,totallength INTEGER)";
      mDb.execSQL(sql);          
    }
    
    public static void saveAllBooks(SQLiteDatabase mDb,BookFeed bookFeed) {         
        // One ContentValues is shared with saveAllLessons and saveAllSentences; each insert clears
        // it afterwards, so it is empty again whenever it is passed down and book columns never
        // reach lesson rows.
        ContentValues cv = new ContentValues();
        // The whole feed is written in one transaction; the lesson and sentence helpers open
        // nested transactions that join it, and on Android a nested transaction that ends
        // unsuccessfully rolls the outer one back as well.
        mDb.beginTransaction();
        try {
            for (Book book : bookFeed.getBooks()) {
                // Books already stored are not updated here; only new books are inserted, and
                // every new one gets book_index 1 whatever the feed holds.
                if (!isBookExist(mDb,book.id)) {
                    cv.put(DatabaseUtil.COUNT_LESSONS, book.countLessons);
                    cv.put(DatabaseUtil.BOOK_ID, book.id);
                    cv.put(DatabaseUtil.BOOK_NAME, book.name);
                    cv.put(DatabaseUtil.BOOK_INDEX, 1);
                    cv.put(DatabaseUtil.BOOK_STEP, stepToString(book.step));
                    cv.put(DatabaseUtil.BOOK_STEPALL, stepToString(book.stepAll));
                    cv.put(DatabaseUtil.BOOK_PAYMODEL, book.payModel);
                    cv.put(DatabaseUtil.BOOK_PREFIX, book.prefix);
                    cv.put(DatabaseUtil.BOOK_DESCRIPTION, book.description);
                    cv.put(DatabaseUtil.BOOK_IMAGE, book.image);
                    cv.put(DatabaseUtil.BOOK_IS_SELECTED, book.isSelected);
                    
                    mDb.insert("book", null, cv);
                    cv.clear();
                }
                // Lessons are saved for every book in the feed, whether or not the book row was
                // just inserted, so lesson data for known books is still refreshed.
                saveAllLessons(mDb,(ArrayList<Lesson>) book.lessons,cv,book.id);

            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }
        
    }
    
    /**
     * Joins the values with a comma after each one: [1, 3, 5] becomes "1,3,5," and an empty list
     * becomes "", and getBook's split ignores the trailing empty piece; the list must not be null.
     */
    private static String stepToString(List<Integer> steps) {
        String s = "";
        for (int i = 0; i < steps.size(); i++) {
            s += steps.get(i) + ",";
        }
        return s;
    }
    
    /**
     * Inserts or updates the book row by id and, unlike saveAllBooks, takes book_index from the
     * book; the image column receives book.imageBig here, while saveAllBooks stores book.image
     * there.
     */
    public static void updateBookTable(SQLiteDatabase mDb,Book book) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.COUNT_LESSONS, book.countLessons);
        cv.put(DatabaseUtil.BOOK_ID, book.id);
        cv.put(DatabaseUtil.BOOK_NAME, book.name);
        cv.put(DatabaseUtil.BOOK_INDEX, book.index);
        cv.put(DatabaseUtil.BOOK_STEP, stepToString(book.step));
        cv.put(DatabaseUtil.BOOK_STEPALL, stepToString(book.stepAll));
        cv.put(DatabaseUtil.BOOK_PAYMODEL, book.payModel);
        cv.put(DatabaseUtil.BOOK_PREFIX, book.prefix);
        cv.put(DatabaseUtil.BOOK_DESCRIPTION, book.description);
        cv.put(DatabaseUtil.BOOK_IMAGE, book.imageBig);
        cv.put(DatabaseUtil.BOOK_IS_SELECTED, book.isSelected);
        
        mDb.beginTransaction();
        
        // The existence check runs inside the transaction, so the choice between update and insert
        // and the write itself are committed together.
        if (isBookExist(mDb,book.id)) {
            System.out.println("update:"+book.id);
            mDb.update("book", cv, DatabaseUtil.BOOK_ID + "='" + book.id + "'", null);
        } else {
            System.out.println("insert:"+book.id);
            mDb.insert("book", null, cv);
        }       
        
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
        
    }   
    
    public static void saveAllLessons(SQLiteDatabase mDb,ArrayList<Lesson> lessonList,ContentValues cv,long book_id) {
        mDb.beginTransaction();
        try {
            for (Lesson lesson : lessonList) {
                // Only lessons whose bookId equals the given book_id are written; any others in
                // the list are skipped without error.
                if(lesson.bookId == book_id){
                    cv.put(DatabaseUtil.STATUS, lesson.status);
                    cv.put(DatabaseUtil.BOOK_ID, lesson.bookId);
                    cv.put(DatabaseUtil.LESSON_ID, lesson.id);
                    cv.put(DatabaseUtil.LESSON_COURSEWAVE_ID, lesson.courseWaveId);
                    cv.put(DatabaseUtil.LESSON_COURSEWAVE_NAME, lesson.courseWaveName);
                    cv.put(DatabaseUtil.LESSON_PACKAGE_PATH, lesson.packagePath);
                    cv.put(DatabaseUtil.LESSON_SENTENCE_NUM, lesson.sentenceNum);
                    // The lesson name is written only when the row is new, so later calls keep the
                    // stored name; insertLessonTitleOfBook is where names of existing lessons get
                    // updated.
                    if (!isLessonExist(mDb,lesson.id, book_id)) {
                        cv.put(DatabaseUtil.LESSON_NAME, lesson.name);
                        mDb.insert("lesson", null, cv);
                    } else {
                       mDb.update(
                                "lesson",
                                cv,
                                DatabaseUtil.BOOK_ID + "= ?  and " + DatabaseUtil.LESSON_ID + "= ?",
                                new String[] { String.valueOf(book_id), String.valueOf(lesson.id)});
                    }
                    // Cleared before the sentences are written so no lesson column is carried into
                    // sentence rows through the shared ContentValues.
                    cv.clear();
                    if(lesson.sentences != null){
                        saveAllSentences(mDb,lesson.sentences, cv,book_id,lesson.id);
                    }            
                }                   
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }       
    }
    
    /**
     * Every matching sentence is inserted without checking for an existing row; preInstallPackage
     * deletes the lesson's sentence rows before calling this.
     */
    public static void saveAllSentences(SQLiteDatabase mDb,List<Sentence> sentenceList,ContentValues cv,long book_id,long lesson_id) {
        mDb.beginTransaction();
        try {
            for (Sentence sentence : sentenceList) {
                // Sentences that belong to another lesson or book are skipped, so a mixed list
                // writes only the rows for this pair of ids.
                if (sentence.lessonId == lesson_id && sentence.bookId == book_id) {
                    cv.put(DatabaseUtil.SENTENCE_ID, sentence.id);
                    cv.put(DatabaseUtil.SENTENCE_ROLE, sentence.role);
                    cv.put(DatabaseUtil.SENTENCE_PART, sentence.part);
                    cv.put(DatabaseUtil.SENTENCE_TYPE, sentence.type);
                    cv.put(DatabaseUtil.SENTENCE_TEXT, sentence.senText);
                    cv.put(DatabaseUtil.SENTENCE_CNTEXT, sentence.senCNText);
                    cv.put(DatabaseUtil.SENTENCE_SYL_NUM, sentence.syllableNum);
                    cv.put(DatabaseUtil.BOOK_ID, sentence.bookId);
                    cv.put(DatabaseUtil.LESSON_ID, sentence.lessonId);                  
                    mDb.insert("sentence", null, cv);
                    cv.clear();
                }
            }
            mDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mDb.endTransaction();
        }       
    }
    /**
     * 根据bookId删除指定课本封包数据及封包文件
     * @param bookid 课本bookId
     */
    public static void deleteBook(SQLiteDatabase mDb,long bookid) {
        mDb.beginTransaction();
        // Book, lesson and sentence rows for the id are removed in one transaction, together with
        // the package files.
        mDb.delete("book", DatabaseUtil.BOOK_ID + "='" + bookid + "'", null);
        mDb.delete("lesson", DatabaseUtil.BOOK_ID + "='" + bookid + "'", null);       
        File folder = new File(CommonUtil.SDCARD_PACKAGE_DIC);
        // Package files are matched by name containing "all" plus the id padded to three digits,
        // so id 7 matches names containing "all007" and id 1234 matches "all1234".
        String bookidStr = String.format("all%03d", bookid);
        File[] files = folder.listFiles();       
        // listFiles returns null when the folder is missing or unreadable, in which case no file
        // is deleted and only the rows go.
        if (files != null) {
            for(File file : files){
                if(file.getName().contains(bookidStr)){
                    Log.i("删除课本", file.getName());
                    // File deletions are not part of the database transaction and stay done
                    // whatever happens to it.
                    file.delete();
                }
            }
        }
        mDb.delete("sentence", DatabaseUtil.BOOK_ID + "='" + bookid + "'", null);
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }
    /**
     * 根据bookId删除课本记录
     * @param bookid 课本bookId
     */
    public static void deleteBookNew(SQLiteDatabase mDb,long bookid) {
        mDb.beginTransaction();
        // Removes only the book row; its lessons, sentences and package files stay.
        mDb.delete("book", DatabaseUtil.BOOK_ID + "='" + bookid + "'", null);     
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }
    /**
     * 删除bids中列出的课本记录
     * @param bids 逗号分隔的课本bookId
     */
    public static void deleteBookNew2(SQLiteDatabase mDb,String bids) {
        mDb.beginTransaction();
        // bids is placed into the IN list as given, so it must be ids separated by commas, for
        // example "3,7,12".
        mDb.delete("book", DatabaseUtil.BOOK_ID + " in "+"("+ bids +")", null);     
        mDb.setTransactionSuccessful();
        mDb.endTransaction();
    }
    
    
    /**
     * Empties the given list in place, removing from the last index down; no database or file is
     * touched.
     */
    public static void deleteBooks(List<Long> bookID_List) {
        for (int i = bookID_List.size() - 1; i >= 0; i--) {
            bookID_List.remove(i);
            
        }
    }
    
    public static Book getBook(SQLiteDatabase mDb,Context context,long bid) {
        Book book = new Book();
        // A missing id leaves book null here, which leads to the fallback below.
        Cursor cc = mDb.query("book", null, BOOK_ID+"='" + bid + "'", null, null, null, null);
        if (cc.moveToFirst()) {
            book.id = cc.getInt(cc.getColumnIndex(BOOK_ID));
            book.index = cc.getInt(cc.getColumnIndex(BOOK_INDEX));
            book.name = cc.getString(cc.getColumnIndex(BOOK_NAME));
            book.countLessons =cc.getInt(cc.getColumnIndex(COUNT_LESSONS));
            book.prefix = cc.getString(cc.getColumnIndex(BOOK_PREFIX));
            book.payModel = cc.getInt(cc.getColumnIndex(BOOK_PAYMODEL));
            book.description =cc.getString(cc.getColumnIndex(BOOK_DESCRIPTION));
            book.image =cc.getString(cc.getColumnIndex(BOOK_IMAGE));
            String str=cc.getString(cc.getColumnIndex(BOOK_STEP));
            // An empty step string is skipped because splitting "" gives one empty piece and
            // Integer.valueOf would throw on it; "1,3,5," splits into 1, 3 and 5.
            if(!str.equals("")){
                String[] steps = str.split(",");
                for (String s : steps) {
                    book.step.add(Integer.valueOf(s));
                }
            }
            str=cc.getString(cc.getColumnIndex(BOOK_STEPALL));
            if(!str.equals("")){
                String[] stepall=str.split(",");
                for (String s : stepall) {
                    book.stepAll.add(Integer.valueOf(s));
                }
            }
        } else {
            book = null;
        }
        cc.close();
        // When the id is not found the stored book id is tried instead; if that one is missing
        // too, null is returned.
        if (book==null && bid != AccentZSharedPreferences.getBookID(context)) {
            //如果没能找到指定的bookid，则取存储的bookid
            book = getBook(mDb,context,AccentZSharedPreferences.getBookID(context));
        }
        return book;
    }
    
    /**
     * True when at least one book row has the id.
     */
    public static boolean isBookExist(SQLiteDatabase mDb,long bookid)throws NullPointerException {
        Cursor cc = null;
        try {
            cc = mDb.query("book", null, BOOK_ID + "='" + bookid + "'", null,
                    null, null, null);
            if (cc.getCount() != 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cc.close();
        }
        return false;
    }
    
    /**
     * A lesson is identified by the pair of lesson_id and book_id, so the same lesson_id may exist
     * under several books.
     */
    public static boolean isLessonExist(SQLiteDatabase mDb,long lessonid, long bookid) {
        Cursor cc = null;
        try {
            cc = mDb.query("lesson", null, DatabaseUtil.LESSON_ID + "='" + lessonid
                    + "' and " + DatabaseUtil.BOOK_ID + "='" + bookid + "'",
                    null, null, null, null);
            if (cc.getCount() != 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cc.close();
        }
        return false;
    }

    /**
     * @param mdb
     * @param bookid
     * @return -1:没有该书，否则为该书的book_paymodel
     */
    public static int getBookPayModel(SQLiteDatabase mdb,long bookid) {
        Cursor cc = null;
        try {
            cc=mdb.query("book",null,BOOK_ID+"='"+bookid+"'",null,null,null,null);
            if(cc.getCount()>0){
                cc.moveToFirst();
                return cc.getInt(cc.getColumnIndex(BOOK_PAYMODEL));
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        finally{
            cc.close();
        }
        return -1;
    }
    /**
     * Returns book_index of the book, or 0 when the book is missing or the query throws.
     */
    public static int getBookIndex(SQLiteDatabase mdb,long bookid) {
        Cursor cc = null;
        try {
            cc=mdb.query("book",null,BOOK_ID+"='"+bookid+"'",null,null,null,null);
            if (cc.getCount()>0) {
                cc.moveToFirst();
                return cc.getInt(cc.getColumnIndex(BOOK_INDEX));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            cc.close();
        }
        
        return 0;
    }
    
    /**
     * Returns the book's prefix text, or an empty string when the book is missing or the query
     * throws.
     */
    public static String getBookPrefix(SQLiteDatabase mdb,long bookid) {
        Cursor cc = null;
        try {
            cc=mdb.query("book",null,BOOK_ID+"='"+bookid+"'",null,null,null,null);
            if(cc.getCount()>0){
                cc.moveToFirst();
                return cc.getString(cc.getColumnIndex(BOOK_PREFIX));
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        finally{
        cc.close();
    }
        return "";
    }
    /**
     * @param mdb
     * @return true:状态为1的课超过30节  false:没有超过
     */
    public static boolean getLessonLimit(SQLiteDatabase mdb) {
       Cursor cc = null;
        try {
            cc=mdb.query("lesson",null,DatabaseUtil.STATUS+"='1'",null,null,null,null);
            System.out.println("cc.getCount()>>"+cc.getCount());
            if(cc.getCount()>0){
                cc.moveToFirst();
                cc.getInt(cc.getColumnIndex(DatabaseUtil.STATUS));
            }
            // The limit is strict: 31 status-1 lessons give true and exactly 30 give false.
            if(cc.getCount()>30){
                Lstate=true;
            }else{
                Lstate=false;
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        finally{
            if(cc!=null) {
                cc.close();
            }
        }
        return Lstate;
    }
    /**
     * 设置当前课（状态为1）的状态，59号书除外
     * @param mdb
     * @param status
     * @param bookid
     */
    public static void updateLessonLimit(SQLiteDatabase mdb,int status,Context c,long bookid) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.STATUS, status);
        // Book id 59 is left unchanged by this method.
        if (bookid!=59L) {
            mdb.update("lesson", cv, DatabaseUtil.STATUS + "='"+1+"' and "
                    + DatabaseUtil.BOOK_ID + "='" + bookid + "' and "+DatabaseUtil.LESSON_ID+ "='"+AccentZSharedPreferences.getLessonIDL(c)+"'", null);
            
        }      
    }
    /**
     * @param mdb
     * @param lessonid
     * @param bookid
     * @return 课程状态，没找到该课时返回-2
     */
    public static int getLessonStatus(SQLiteDatabase mdb,long lessonid, long bookid) {
        Cursor cc = null;
        int status=-2;
        try {
            cc=mdb.query("lesson",null,DatabaseUtil.LESSON_ID+"='"+lessonid+"' and "+DatabaseUtil.BOOK_ID+"='"+bookid+"'",null,null,null,null);
            if(cc.getCount()>0){
                cc.moveToFirst();
                status= cc.getInt(cc.getColumnIndex(DatabaseUtil.STATUS));
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        finally{
            if(cc!=null) {
                cc.close();
            }
        }
        return status;
    }
    /**
     * Same as getLessonStatus, except the lesson is matched by lesson_id_log instead of lesson_id.
     */
    public static int getLessonStatusNew(SQLiteDatabase mdb,long lessonid, long bookid) {
        Cursor cc = null;
        int status=-2;
        try {
            cc=mdb.query("lesson",null,DatabaseUtil.LESSON_ID_LOG+"='"+lessonid+"' and "+DatabaseUtil.BOOK_ID+"='"+bookid+"'",null,null,null,null);
            if(cc.getCount()>0){
                cc.moveToFirst();
                status= cc.getInt(cc.getColumnIndex(DatabaseUtil.STATUS));
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        finally{
            if(cc!=null) {
                cc.close();
            }
        }
        return status;
    }
    /**
     * @param mdb
     * @param bookid
     * @return 根据bookid查询第一节状态为1的课，没有时返回100
     */
    public static long getBookid4Status(SQLiteDatabase mdb,long bookid) {
        Cursor cc = null;
        int  lessonId=100;
        try {
            cc=mdb.query("lesson",null,DatabaseUtil.STATUS+"='1' and "+DatabaseUtil.BOOK_ID+"='"+bookid+"'",null,null,null,null);
            if(cc.getCount()>0){
                cc.moveToFirst();
                lessonId= cc.getInt(cc.getColumnIndex(DatabaseUtil.LESSON_ID));
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        finally{
            if(cc!=null) {
                cc.close();
            }
        }
        return lessonId;
    }
    
    /**
     * @param mdb
     * @param lessonid 课的上传id
     * @param bookid
     * @return 根据上传id获取该课的lesson_id   1:默认值
     */
    public static long getLessonUploadId(SQLiteDatabase mdb,long lessonid, long bookid) {
        Cursor cc = null;
        long  uploadid=1;
        try {
            cc=mdb.query("lesson",null,DatabaseUtil.LESSON_ID_UPLOAD+"='"+lessonid+"' and "+DatabaseUtil.BOOK_ID+"='"+bookid+"'",null,null,null,null);
            if(cc.getCount()>0){
                cc.moveToFirst();
                uploadid= cc.getInt(cc.getColumnIndex(DatabaseUtil.LESSON_ID));
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        finally{
            if(cc!=null) {
                cc.close();
            }
        }
        return uploadid;
    }
    
    /**
     * @param mdb
     * @param lessonid 课的lesson_id
     * @param bookid
     * @return 根据lesson_id获取该课的上传id   1:默认值
     */
    public static long getLessonDownId(SQLiteDatabase mdb,long lessonid, long bookid) {
        Cursor cc = null;
        long  downid=1;
        try {
            cc=mdb.query("lesson",null,DatabaseUtil.LESSON_ID+"='"+lessonid+"' and "+DatabaseUtil.BOOK_ID+"='"+bookid+"'",null,null,null,null);
            if(cc.getCount()>0){
                cc.moveToFirst();
                downid= cc.getInt(cc.getColumnIndex(DatabaseUtil.LESSON_ID_UPLOAD));
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        finally{
            if(cc!=null) {
                cc.close();
            }
        }
        return downid;
    }
    
    /**
     * @param mdb
     * @param lessonid 课的lesson_id
     * @param bookid
     * @return 根据lesson_id获取该课的logid   1:默认值
     */
    public static long getLessonLogId(SQLiteDatabase mdb,long lessonid, long bookid) {
        Cursor cc = null;
        long  logid=1;
        try {
            cc=mdb.query("lesson",null,DatabaseUtil.LESSON_ID+"='"+lessonid+"' and "+DatabaseUtil.BOOK_ID+"='"+bookid+"'",null,null,null,null);
            if(cc.getCount()>0){
                cc.moveToFirst();
                logid= cc.getInt(cc.getColumnIndex(DatabaseUtil.LESSON_ID_LOG));
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        finally{
            if(cc!=null) {
                cc.close();
            }
        }
        return logid;
    }
    /**
     * Maps a log id to the upload id; chained with getLessonWebId this goes from log id to web id.
     */
    public static long getLessonHwId(SQLiteDatabase mdb,long lessonid, long bookid) {
        Cursor cc = null;
        long  uploadid=1;
        try {
            cc=mdb.query("lesson",null,DatabaseUtil.LESSON_ID_LOG+"='"+lessonid+"' and "+DatabaseUtil.BOOK_ID+"='"+bookid+"'",null,null,null,null);
            if(cc.getCount()>0){
                cc.moveToFirst();
                uploadid= cc.getInt(cc.getColumnIndex(DatabaseUtil.LESSON_ID_UPLOAD));
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        finally{
            if(cc!=null) {
                cc.close();
            }
        }
        return uploadid;
    }
    /**
     * @param mdb
     * @param lessonid 课的上传id
     * @param bookid
     * @return 根据上传id获取该课的webid   1:默认值
     */
    public static long getLessonWebId(SQLiteDatabase mdb,long lessonid, long bookid) {
        Cursor cc = null;
        long  webid=1;
        try {
            cc=mdb.query("lesson",null,DatabaseUtil.LESSON_ID_UPLOAD+"='"+lessonid+"' and "+DatabaseUtil.BOOK_ID+"='"+bookid+"'",null,null,null,null);
            if(cc.getCount()>0){
                cc.moveToFirst();
                webid= cc.getInt(cc.getColumnIndex(DatabaseUtil.LESSON_ID_WEB));
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        finally{
            if(cc!=null) {
                cc.close();
            }
        }
        return webid;
    }
   /**
    * 设置课程的解锁、下载状态；status为-1时清空封包路径（59、424号书的第一课除外）
    * @param mdb
    * @param lessonid
    * @param bookid
    * @param status
    */
    public static void updateLessonStatus(SQLiteDatabase mdb,long lessonid, long bookid, int status) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.STATUS, status);
        // Only status -1 clears the package path; other statuses change only the status column.
        if (status == -1) {
            // For book ids 59 and 424 lesson 1 keeps its path: (59, 1, -1) changes status alone,
            // (59, 2, -1) also clears the path, and any other book clears the path for every
            // lesson.
            if (bookid == 59L || bookid == 424L) {
                if (lessonid != 1) {
                    cv.put(DatabaseUtil.LESSON_PACKAGE_PATH, "");
                }
            } else {
                cv.put(DatabaseUtil.LESSON_PACKAGE_PATH, "");
            }
        }
        mdb.update("lesson", cv, DatabaseUtil.LESSON_ID + "='" + lessonid + "' and "
                + DatabaseUtil.BOOK_ID + "='" + bookid + "'", null);
    }
    /**
    * 设置课本的是否选定状态
    * @param mdb
    * @param status 
    * @param bookid
    */
    public static void updateBookIsSelected(SQLiteDatabase mdb,int status, long bookid) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.BOOK_IS_SELECTED, status);
        mdb.update("book", cv, DatabaseUtil.BOOK_ID + "='" + bookid +"'", null); 
    }
    /**
     * @param mdb
     * @param bookid
     * @return 返回书中课程的总数
     */
    public static int getCountLessonsOfBook(SQLiteDatabase mdb,long bookid) {
        int count = 0;
        Cursor cc = null;
        try {   
            cc=mdb.query("book",null,DatabaseUtil.BOOK_ID+"='"+bookid+"'",null,null,null,null);
            cc.moveToFirst();
            count = cc.getInt(cc.getColumnIndex(DatabaseUtil.COUNT_LESSONS));
        } catch (Exception e) {
            e.printStackTrace();
        }   
        finally{
            cc.close();
        }
        return count;
    }   
    /**
     * 修改书中课程的总数
     * @param mdb
     * @param bookid
     * @param count
     */
    public static void updateCountLessonsOfBook(SQLiteDatabase mdb,long bookid, int count) {
        // Changes count_lessons only; the lesson rows themselves are not added or removed.
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.COUNT_LESSONS, count);
        mdb.update("book", cv, DatabaseUtil.BOOK_ID + "='" + bookid + "'", null);
    }
    
    /**
     * Sets book_index to 1 for the book, the same value saveAllBooks gives new rows.
     */
    public static void updateBookIndex(SQLiteDatabase mdb,long bookid, int count) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.BOOK_INDEX, 1);
        mdb.update("book", cv, DatabaseUtil.BOOK_ID + "='" + bookid + "'", null);
    }
    
    /**
     * @param mdb
     * @param bookid
     * @return 返回课本中已购买的课总数
     */
    public static int getBoughtLessons(SQLiteDatabase mdb, long bookid) {
        int count = 0;
        Cursor cc = null;
        try {
            // Every status other than 0 counts, so lessons with status 1, 2 or -1 are all
            // included.
            cc=mdb.query("lesson",null,DatabaseUtil.BOOK_ID+"='"+bookid+"' and "+DatabaseUtil.STATUS+"!='0'",null,null,null,null);
            count = cc.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }   
        finally{
            cc.close();
        }
        return count;
    }
    public static LessonTitle getLessonsTitlesOfBook(SQLiteDatabase mdb,long bookid) {
        Cursor cc = null;       
        LessonTitle titles = new LessonTitle();
       
        try {            
            // Lessons come in ascending lesson_id order, each with its four ids and name but no
            // sentences or path.
            cc = mdb.query("lesson",null,BOOK_ID+"='"+bookid+"'",null,null,null,DatabaseUtil.LESSON_ID+ " asc");
            cc.moveToFirst();
            while(!cc.isAfterLast()){
                Lesson lesson = new Lesson();
                lesson.id=cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID));
                lesson.logid=cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID_LOG));
                lesson.uploadid=cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID_UPLOAD));
                lesson.webid=cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID_WEB));
                lesson.name=cc.getString(cc.getColumnIndex(DatabaseUtil.LESSON_NAME));
                titles.addLesson(lesson);
                cc.moveToNext();               
            }
        } catch (Exception e) {
            e.printStackTrace();
        }   
        finally{
            cc.close();
        }
        return titles;
    }
    
    /**
     * 在数据库中写入当前book的所有信息
     * 注意：books表中必须先存有对应Bookid的数据，否则不会写入
     * @param mdb
     * @param bookid
     * @param titles
     */
    public static void insertLessonTitleOfBook(SQLiteDatabase mdb, long bookid, LessonTitle titles) {
        ContentValues cv = new ContentValues();
        mdb.beginTransaction();
        // 首先判断有没有对应bookid的book数据，没有的话直接抛异常
        try {
            // The thrown exception is caught below, so the transaction ends without success and
            // nothing is written when the book row is missing.
            if (!isBookExist(mdb, bookid)) {
                throw new RuntimeException("没这本书，但有这本书的课，乱套了。！");
            }
            
            // 动态更新 begin
            //首先获取lesson表中该书目前已经有的的所有lesson_id_log
            Cursor c = mdb.rawQuery("select lesson_id_log,status from "
                    + "lesson" + " where " + DatabaseUtil.BOOK_ID
                    + " = " + bookid, null);
            HashSet<String> lessonLogIdInDb = new HashSet<String>();
            HashMap<String, Integer> lessonStateMap = new HashMap<String, Integer>();
            while (c.moveToNext()) {
                lessonLogIdInDb.add(c.getString(0));
                lessonStateMap.put(c.getString(0), c.getInt(1));
            }
            c.close();
            // 然后将现有的所有titles中的lesson累次筛选，已有的更新，数据库中不存在的lesson继续存入数据库
            
            System.out.println("lessonLogIdInDb中的数据有：");
            for (String logid : lessonLogIdInDb) {
                System.out.print(logid + " : ");
            }
            System.out.println("lessonLogIdInDb中的数据显示结束");
            
            for (int i = 0; i < titles.getCount(); i++) {
                // Titles whose log id is already stored update that row's name and ids in place,
                // matched by log id and book id, and are not inserted again.
                if (lessonLogIdInDb.contains("" + titles.getLesson(i).logid)) {
                	 System.out.println("我进来更新了~~~~");
                    ContentValues cv1 = new ContentValues();
                    cv1.put(LESSON_NAME, titles.getTitle(i));
                    cv1.put(LESSON_ID_LOG, titles.getLogId(i));
                    cv1.put(LESSON_ID_UPLOAD, titles.getUploadId(i));
                    cv1.put(LESSON_ID_WEB, titles.getWebId(i));
                    // The map has the same keys as the set tested above, so the lookup finds a
                    // value whenever this branch is entered.
                    int curState = lessonStateMap.get(""
                            + titles.getLesson(i).logid).intValue();
                    
                    Log.i("curState wxt",curState+" "+titles.getLesson(i).isdownload+" "+(curState==0&&titles.getLesson(i).isdownload==1));
                    // An existing lesson at status 0 moves to 2 when its title has isdownload 1;
                    // any other stored status is kept.
                    if (curState == 0 && titles.getLesson(i).isdownload == 1) {
                        Log.i("curState wxt",curState+" "+titles.getLesson(i).isdownload+" "+(curState==0&&titles.getLesson(i).isdownload==1)+cv1.get(DatabaseUtil.STATUS));
                        cv1.put(STATUS, 2);
                    }
                    Log.i("curState wxt",curState+" "+titles.getLesson(i).isdownload+" "+(curState==0&&titles.getLesson(i).isdownload==1)+cv1.get(DatabaseUtil.STATUS));
                    mdb.update("lesson", cv1,
                            LESSON_ID_LOG + " = '" + titles.getLesson(i).logid + "'"
                                    + " and " + BOOK_ID + "=" + bookid, null);
                    continue;
                }
                int lib;                
                // 动态更新到此结束end
                lib = i + 1;
                // The first two titles are inserted with status 2, later ones with 2 when
                // isdownload is 1 and 0 otherwise.
                if (i == 0 || i == 1) {

                    cv.put(DatabaseUtil.STATUS, 2);
                } else {
                	 if(titles.getLesson(i).isdownload == 1){
                		 cv.put(DatabaseUtil.STATUS, 2);
                	 }else{
                		 cv.put(DatabaseUtil.STATUS, 0);
                	 }
                }
                // cv is reused across inserts without clearing, which holds because every insert
                // sets the same seven keys.
                cv.put(DatabaseUtil.LESSON_ID, lib);
                cv.put(DatabaseUtil.LESSON_ID_LOG, titles.getLogId(i));
                cv.put(DatabaseUtil.LESSON_ID_UPLOAD, titles.getUploadId(i));
                cv.put(DatabaseUtil.LESSON_ID_WEB, titles.getWebId(i));
                cv.put(DatabaseUtil.LESSON_NAME, titles.getTitle(i));
                cv.put(DatabaseUtil.BOOK_ID, bookid);
                mdb.insert("lesson", null, cv);
            }  
            mdb.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }finally{
            mdb.endTransaction();
        }        
    }
    /**
     * 按顺序更新当前book各课的lesson_id_log
     */
    public static void insertLessonLogIDOfBook(SQLiteDatabase mdb, long bookid, LessonTitle titles) {
        int lib;
        ContentValues cv = new ContentValues();        
        for (int i = 0; i < titles.getCount(); i++) {                   
            lib = i + 1;
            ContentValues cv1 = new ContentValues();
            cv1.put(DatabaseUtil.LESSON_ID_LOG, titles.getLogId(i));
            System.out.println(titles.getLogId(i));
            mdb.update("lesson", cv1, DatabaseUtil.LESSON_ID + " = '" + lib + "'"
                + " and " + DatabaseUtil.BOOK_ID + "=" + bookid, null);          
        }        
    }
    
    
    /**
     * 根据bookId以及课本中指定lesson删除包数据及封包文件
     * @param bookid 课本bookId
     * @param lessonId 课本的包中lessonId
     */
    public static void deleteLesson(SQLiteDatabase mdb,long lessonId, long bookId) {
        Cursor cc = null;
        try {
            // Reads the lesson row first so its package path is known before updateLessonStatus
            // empties the path.
            cc = mdb.query("lesson", null, DatabaseUtil.BOOK_ID + "='"+bookId+"' and "+ DatabaseUtil.LESSON_ID + "='" + lessonId + "'", null, null, null, null);             
            cc.moveToFirst();
            // Sentence rows go before the file; when no lesson row exists, reading the path throws
            // afterward, the exception is caught and the status is not changed.
            mdb.delete("sentence", DatabaseUtil.BOOK_ID + "='" + bookId + "' and "
                    + DatabaseUtil.LESSON_ID + "='" + lessonId + "'", null);
            File file = new File(cc.getString(cc.getColumnIndex(DatabaseUtil.LESSON_PACKAGE_PATH)));
            if (file.exists()) {                
                file.delete();
            }
            // Status -1 also clears the stored path, except for lesson 1 of books 59 and 424.
            updateLessonStatus(mdb, lessonId, bookId, -1);
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
          if (cc != null) {
              cc.close();
          }
        }
       
        
    }
    /**
     * 根据bookId删除课本的句子数据及已下载课程的封包文件
     * @param bookId 课本bookId
     */
    public static void deleteLessons(SQLiteDatabase mdb,long bookId) {
        Cursor cc = null;
        try {
            cc = mdb.query("lesson", null, DatabaseUtil.BOOK_ID + "='" + bookId + "'", null, null, null, null);
            // For book ids 59 and 424 the sentences of lesson 1 are kept; for every other book all
            // sentence rows of the book are removed.
            if (bookId == 59L || bookId == 424L) {
                mdb.execSQL("delete from sentence where book_id = " + bookId + " and lesson_id!=1 ;");
            } else {
                mdb.delete("sentence", DatabaseUtil.BOOK_ID + "='" + bookId + "'", null);
            }
            cc.moveToFirst();
            while(!cc.isAfterLast()) {                
                long lessonId=cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID));
                // The status is read fresh for each lesson; only status-1 lessons lose their
                // package file and move to -1, the rest keep their status.
                if (getLessonStatus(mdb, lessonId,bookId) == 1) {
                    File file = new File(cc.getString(cc.getColumnIndex(DatabaseUtil.LESSON_PACKAGE_PATH)));
                    if (bookId == 59L || bookId == 424L) {
                        // Lesson 1 of books 59 and 424 keeps its package file but still has its
                        // status set to -1.
                        if (lessonId != 1) {
                            if(file.exists()){
                                file.delete();
                            }
                        }
                    } else {
                        if(file.exists()){
                            file.delete();
                        }
                    }
                    updateLessonStatus(mdb, lessonId, bookId, -1); 
                }
                cc.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
          if (cc != null) {
              cc.close();
          }
        }
       
        
    }
    
    /**
     * 根据bookId删除课本中已下载课程的封包文件
     * @param bookId 课本bookId
     * 第一课的封包文件不删除，只修改状态
     */
    public static void deleteLessonsY(SQLiteDatabase mdb,long bookId) {
        Cursor cc = null;
        try {
            // Sentence rows are kept; only package files and statuses change.
            cc = mdb.query("lesson", null, DatabaseUtil.BOOK_ID + "='" + bookId + "'", null, null, null, null);
            cc.moveToFirst();
            while(!cc.isAfterLast()) {   
                long lessonId=cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID));
                // Lessons after the first lose their file and move to -1 only when their status is
                // 1.
                if (lessonId != 1) {
                    if (getLessonStatus(mdb, lessonId,bookId) == 1) {
                        File file = new File(cc.getString(cc.getColumnIndex(DatabaseUtil.LESSON_PACKAGE_PATH)));
                        if (file.exists()) {                
                            file.delete();
                        }
                        updateLessonStatus(mdb, lessonId, bookId, -1);
                    } 
                }else{
                    //不论第一课是否下载过，都修改状态
                   updateLessonStatus(mdb, lessonId, bookId, -1);
                }
                cc.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
          if (cc != null) {
              cc.close();
          }
        }
       
        
    }
    /**
     * 根据bookId以及课本中指定lesson获取指定课的课程标题
     * @param bookId 课本bookId
     * @param lessonId 课本的包中lessonId
     * @return 课程标题
     */
    public static String getLessonName(SQLiteDatabase mdb,long bookid, long lessonId) {
        Cursor cc = null;
        try {
            // Returns the lesson name, or an empty string when the lesson is missing or the query
            // throws.
            cc = mdb.query("lesson", null, DatabaseUtil.BOOK_ID + "='" + bookid + "' and "
                    + DatabaseUtil.LESSON_ID + "='" + lessonId + "'", null, null, null, null);
            if (cc.getCount() > 0) {
                cc.moveToFirst();
                return cc.getString(cc.getColumnIndex(DatabaseUtil.LESSON_NAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return "";
    }
    /**
     * 获取lesson名称
     * @param mdb
     * @param bookid
     * @param lessonId
     * @return
     */
    public static String getLessonNameSc(SQLiteDatabase mdb,long bookid, long lessonId) {
        // Gives the same result as getLessonName through a local variable.
        Cursor cc = null;
        String lname="";
        try {
            cc=mdb.query("lesson",null,DatabaseUtil.BOOK_ID+"='"+bookid+"' and "+DatabaseUtil.LESSON_ID+"='"+lessonId+"'",null,null,null,null);
            if(cc.getCount()>0){
                cc.moveToFirst();
                lname=cc.getString(cc.getColumnIndex(DatabaseUtil.LESSON_NAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cc != null) {
                cc.close();
            }
        }
        return lname;
    }
    
    public static Lesson getPackedLesson(SQLiteDatabase mdb, Context context) {
        Lesson lesson = new Lesson();
        List<Sentence> list = new ArrayList<Sentence>();
        // The book and lesson come from the preference helper, not parameters; null is returned
        // when that lesson row does not exist.
        Cursor cc = mdb.query("lesson", null, DatabaseUtil.BOOK_ID + "='"+AccentZSharedPreferences.getBookID(context)+"' and "
                +DatabaseUtil.LESSON_ID + "='"  + AccentZSharedPreferences.getLessonID(context)+ "'", null, null, null, null);
        if (cc.getCount() != 0) {
            cc.moveToFirst();
            lesson.bookId = cc.getLong(cc.getColumnIndex(DatabaseUtil.BOOK_ID));
            lesson.id = cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID));
            lesson.logid= cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID_LOG));
            lesson.uploadid= cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID_UPLOAD));
            lesson.webid= cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID_WEB));
            lesson.courseWaveId = cc.getInt(cc.getColumnIndex(DatabaseUtil.LESSON_COURSEWAVE_ID));
            lesson.name = cc.getString(cc.getColumnIndex(DatabaseUtil.LESSON_NAME));
            lesson.courseWaveName = cc.getString(cc.getColumnIndex(DatabaseUtil.LESSON_COURSEWAVE_NAME));
            lesson.packagePath = cc.getString(cc.getColumnIndex(DatabaseUtil.LESSON_PACKAGE_PATH));            
            cc.close();
        } else{ 
            return null;
        }
        // Sentences of the lesson are attached in the order the query returns them; a lesson with
        // no sentence rows gets an empty list.
        Cursor c = mdb.query("sentence", null, DatabaseUtil.BOOK_ID + "='"+AccentZSharedPreferences.getBookID(context)+"' and "
                +DatabaseUtil.LESSON_ID + "='"  + AccentZSharedPreferences.getLessonID(context)+ "'", null, null, null, null);   
        c.moveToFirst();
        while(!c.isAfterLast()){ 
            Sentence s = new Sentence();
            s.bookId = c.getLong(c.getColumnIndex(DatabaseUtil.BOOK_ID));
            s.lessonId = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID));
            s.id = c.getLong(c.getColumnIndex(DatabaseUtil.SENTENCE_ID));
            s.part = c.getString(c.getColumnIndex(DatabaseUtil.SENTENCE_PART));
            s.type = c.getInt(c.getColumnIndex(DatabaseUtil.SENTENCE_TYPE));
            s.role = c.getString(c.getColumnIndex(DatabaseUtil.SENTENCE_ROLE));
            s.senCNText = c.getString(c.getColumnIndex(DatabaseUtil.SENTENCE_CNTEXT));
            s.senText = c.getString(c.getColumnIndex(DatabaseUtil.SENTENCE_TEXT));
            s.syllableNum = c.getInt(c.getColumnIndex(DatabaseUtil.SENTENCE_SYL_NUM)); 
            list.add(s);
            c.moveToNext();
        }
        c.close();
        lesson.sentences = list;
            return lesson;       
    }
    /**
     * Reads the same rows the same way as getPackedLesson, using the stored book and lesson ids.
     */
    public static Lesson getPackedLessonNew(SQLiteDatabase mdb, Context context) {
        Lesson lesson = new Lesson();
        List<Sentence> list = new ArrayList<Sentence>();
        Cursor cc = mdb.query("lesson", null, DatabaseUtil.BOOK_ID + "='"+AccentZSharedPreferences.getBookID(context)+"' and "
                +DatabaseUtil.LESSON_ID + "='"  + AccentZSharedPreferences.getLessonID(context)+ "'", null, null, null, null);
        if (cc.getCount() != 0) {
            cc.moveToFirst();
            lesson.bookId = cc.getLong(cc.getColumnIndex(DatabaseUtil.BOOK_ID));
            lesson.id = cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID));
            lesson.logid= cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID_LOG));
            lesson.uploadid= cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID_UPLOAD));
            lesson.webid= cc.getLong(cc.getColumnIndex(DatabaseUtil.LESSON_ID_WEB));
            lesson.courseWaveId = cc.getInt(cc.getColumnIndex(DatabaseUtil.LESSON_COURSEWAVE_ID));
            lesson.name = cc.getString(cc.getColumnIndex(DatabaseUtil.LESSON_NAME));
            lesson.courseWaveName = cc.getString(cc.getColumnIndex(DatabaseUtil.LESSON_COURSEWAVE_NAME));
            lesson.packagePath = cc.getString(cc.getColumnIndex(DatabaseUtil.LESSON_PACKAGE_PATH));            
            cc.close();
        } else{ 
            return null;
        }
        Cursor c = mdb.query("sentence", null, DatabaseUtil.BOOK_ID + "='"+AccentZSharedPreferences.getBookID(context)+"' and "
                +DatabaseUtil.LESSON_ID + "='"  + AccentZSharedPreferences.getLessonID(context)+ "'", null, null, null, null);   
        c.moveToFirst();
        while(!c.isAfterLast()){ 
            Sentence s = new Sentence();
            s.bookId = c.getLong(c.getColumnIndex(DatabaseUtil.BOOK_ID));
            s.lessonId = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID));
            s.id = c.getLong(c.getColumnIndex(DatabaseUtil.SENTENCE_ID));
            s.part = c.getString(c.getColumnIndex(DatabaseUtil.SENTENCE_PART));
            s.type = c.getInt(c.getColumnIndex(DatabaseUtil.SENTENCE_TYPE));
            s.role = c.getString(c.getColumnIndex(DatabaseUtil.SENTENCE_ROLE));
            s.senCNText = c.getString(c.getColumnIndex(DatabaseUtil.SENTENCE_CNTEXT));
            s.senText = c.getString(c.getColumnIndex(DatabaseUtil.SENTENCE_TEXT));
            s.syllableNum = c.getInt(c.getColumnIndex(DatabaseUtil.SENTENCE_SYL_NUM)); 
            list.add(s);
            c.moveToNext();
        }
        c.close();
        lesson.sentences = list;
            return lesson;       
    }
    public static Sentence getPackedSentence(SQLiteDatabase mDb,Context context) {
        // All three ids come from the preference helper; a matching sentence row must exist, since
        // with none moveToFirst fails and the first read throws.
        Cursor c = mDb.query("sentence", null, DatabaseUtil.BOOK_ID + "='"
            + AccentZSharedPreferences.getBookID(context) + "' and " + DatabaseUtil.LESSON_ID
            + "='" + AccentZSharedPreferences.getLessonID(context) + "' and "
            + DatabaseUtil.SENTENCE_ID + "='" + AccentZSharedPreferences.getSentenceID(context)
            + "'", null, null, null, null);
        c.moveToFirst();
        Sentence s = new Sentence();
        s.bookId = c.getLong(c.getColumnIndex(DatabaseUtil.BOOK_ID));
        s.lessonId = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID));
        s.id = c.getLong(c.getColumnIndex(DatabaseUtil.SENTENCE_ID));
        s.part = c.getString(c.getColumnIndex(DatabaseUtil.SENTENCE_PART));
        s.type = c.getInt(c.getColumnIndex(DatabaseUtil.SENTENCE_TYPE));
        s.role = c.getString(c.getColumnIndex(DatabaseUtil.SENTENCE_ROLE));
        s.senCNText = c.getString(c.getColumnIndex(DatabaseUtil.SENTENCE_CNTEXT));
        s.senText = c.getString(c.getColumnIndex(DatabaseUtil.SENTENCE_TEXT));
        s.syllableNum = c.getInt(c.getColumnIndex(DatabaseUtil.SENTENCE_SYL_NUM));
        c.close();
        return s;
    }

   
    /**
     * 存储成绩
     * @param mDb
     * @param context
     * @param lessonId
     * @param bookName
     * @param lessonName
     * @param result
     * @param total
     */
   
    public static void saveStudentScore(SQLiteDatabase mDb,Context context,long bookId,long lessonId,String bookName,String lessonName,String result,int total,String scoreupdate,String time,String resultType,String dicScore,String totalChar,String stuid,int scid) {
        // Every row is saved under the same fixed user name, and each call inserts a new row with
        // practice_count 1 even for a lesson already scored.
        String userName="accentzUser";
        ContentValues cv = new ContentValues();
        System.out.println("saveStudentScore>>>>>bookName>>>>>>>2>>>"+bookName);
        cv.put(DatabaseUtil.USER_NAME, userName);
        cv.put(DatabaseUtil.BOOK_ID, bookId);       
        cv.put(DatabaseUtil.BOOK_NAME, bookName);
        cv.put(DatabaseUtil.LESSON_ID, lessonId);
        cv.put(DatabaseUtil.LESSON_NAME, lessonName);
        cv.put(DatabaseUtil.SCORE_INFO, result);
        cv.put(DatabaseUtil.TOTAL_SCORE, total);
        cv.put(DatabaseUtil.SCORE_UPDATE, scoreupdate);
        cv.put(DatabaseUtil.TIME, time);
        cv.put(DatabaseUtil.RESULTTYPE,resultType);
        cv.put(DatabaseUtil.DICSCORE,dicScore);
        cv.put(DatabaseUtil.TOTALCHAR,totalChar);
        cv.put(DatabaseUtil.STUID, stuid);
        cv.put("scid", scid);
        // getBookPracticeCount adds these values, so each saved score counts as one practice of
        // the book.
        cv.put(DatabaseUtil.PRACTICE_COUNT, 1);
        mDb.insert("student_score", null, cv);
       
    }
    /**
     * 存储成绩（不含resultType、dicScore等字段）
     */
    
    public static void saveDicScore(SQLiteDatabase mDb,Context context,long bookId,long lessonId,String bookName,String lessonName,String result,int total,String scoreupdate,String time,int scid) {
        // Leaves resultType, dicScore, totalChar and stuid unset, so these rows never match
        // getStudentScore's stuid filter but are returned by getDicScore.
        String userName="accentzUser";
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.USER_NAME, userName);
        cv.put(DatabaseUtil.BOOK_ID, bookId);       
        cv.put(DatabaseUtil.BOOK_NAME, bookName);
        cv.put(DatabaseUtil.LESSON_ID, lessonId);
        cv.put(DatabaseUtil.LESSON_NAME, lessonName);
        cv.put(DatabaseUtil.SCORE_INFO, result);
        cv.put(DatabaseUtil.TOTAL_SCORE, total);
        cv.put(DatabaseUtil.SCORE_UPDATE, scoreupdate);
        cv.put(DatabaseUtil.TIME, time);
        cv.put("scid", scid);
        cv.put(DatabaseUtil.PRACTICE_COUNT, 1);
        mDb.insert("student_score", null, cv);
       
    }
    
    
    public static void saveAudio(SQLiteDatabase mDb,Context context,String filepath,int scid,int senid) {
        // Links a recorded file path to a score id and sentence id in student_audio.
        String userName="accentzUser";
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.USER_NAME, userName);
        cv.put(DatabaseUtil.FILE_PATH, filepath);
        cv.put("scid", scid);
        cv.put("senid", senid);
        mDb.insert("student_audio", null, cv);
       
    }
    
    

    //修改time为ftime的成绩的score_update
    
    public static void updateScoreFaile(SQLiteDatabase mDb,Context context,String scoreupdate,String ftime) {
       String userName="accentzUser";
        ContentValues cv=new ContentValues();
        // The cursor only controls how many times the update runs; each pass issues the same
        // update, so every row whose time equals ftime gets scoreupdate, and nothing is updated
        // when the user has no rows.
        Cursor c = mDb.query("student_score", null,"user_name='"+userName+"'", null, null, null, null, null);
        if(c.getCount()>0){
            c.moveToLast();
            while (!c.isBeforeFirst()) {            
                 ScoreResult score = new ScoreResult();
                score.resultType=c.getString(c.getColumnIndex(DatabaseUtil.RESULTTYPE));
                 score.time=c.getString(c.getColumnIndex(DatabaseUtil.TIME));
                 if(score.resultType.equalsIgnoreCase("2")){
                     ftime.equalsIgnoreCase(score.time);
                 }
                 cv.put(DatabaseUtil.USER_NAME, userName);
                 cv.put(DatabaseUtil.SCORE_UPDATE, scoreupdate);
                 System.out.println("fti22me::"+ftime);
                 mDb.update("student_score", cv, "time=?", new String[] { String.valueOf(ftime) });      
                c.moveToPrevious();
            }
            c.close();
            
       }
    }


    //修改resultType为1的成绩的score_update
    
     public static void updateScoreD(SQLiteDatabase mDb,Context context,String scoreupdate) {
        // As in updateScoreFaile, the same update runs once per row of the fixed user and sets
        // score_update on every row with resultType '1'.
        String userName="accentzUser";
         ContentValues cv=new ContentValues();
         Cursor c=mDb.query("student_score", null, "user_name='accentzUser'", null, null, null, null, null);
         if(c.getCount()>0){
             c.moveToLast();
             while (!c.isBeforeFirst()) {            
                  ScoreResult score = new ScoreResult();
                  score.resultType=c.getString(c.getColumnIndex(DatabaseUtil.RESULTTYPE));
                  cv.put(DatabaseUtil.USER_NAME, userName);
                  cv.put(DatabaseUtil.SCORE_UPDATE, scoreupdate);
                  mDb.update("student_score", cv, "resultType='1'", null);      
                  c.moveToPrevious();
             }
             c.close();
             
        }
     }
    
    
    /**
     * Inserts one homework row per call.
     */
    public static void saveHomeWork(SQLiteDatabase mDb,Context context,String homeworkContent,String teacherName,String time,int hwid,String userName) {
        ContentValues cv = new ContentValues();
        System.out.println("saveHomeWork....");
        cv.put(DatabaseUtil.HOMEWORK_ID, hwid);
        cv.put(DatabaseUtil.HOMEWORK_CONTENT, homeworkContent);
        cv.put(DatabaseUtil.TEACHER_NAME, teacherName);
        cv.put(DatabaseUtil.TIME, time);
        cv.put(DatabaseUtil.USER_NAME, userName);
        mDb.insert("homework", null, cv);
    }
    public static void DeletHomeWorkLong(SQLiteDatabase mDb,Context context) {
    }
    
    
    /**
     * hwork rows link a homework id to a book and lesson; getHWorks reads them back by hwid.
     */
    public static void saveHWork(SQLiteDatabase mDb,Context context,long bookId,long lessonId,String bookName,String lessonName,int hwid,String userName) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseUtil.HOMEWORK_ID, hwid);
        cv.put(DatabaseUtil.BOOK_ID, bookId);       
        cv.put(DatabaseUtil.BOOK_NAME, bookName);
        cv.put(DatabaseUtil.LESSON_ID, lessonId);
        cv.put(DatabaseUtil.LESSON_NAME, lessonName);    
        cv.put(DatabaseUtil.USER_NAME, userName);       
        System.out.println("saveHWork....");
        mDb.insert("hwork", null, cv);
    }
    public static boolean hasPracticedLesson(SQLiteDatabase mDb, long bookId, long lessonId) {
        Cursor c = null;
        try {
            // True when any score row exists for the book and lesson, whatever user or student id
            // saved it.
            c = mDb.query("student_score", null, DatabaseUtil.BOOK_ID + " =? and "
                    + DatabaseUtil.LESSON_ID + " =?",
                new String[] { String.valueOf(bookId), String.valueOf(lessonId) },
                null, null, null);
            if (c.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }       
        return false;
    }
    
    /**
     * True when any lesson with lesson_id above 2 has status 2 or -1; the first two lessons never
     * count, so lesson 3 at -1 gives true while lesson 2 at 2 alone gives false.
     */
    public static boolean checkBuyLessonsInBook(SQLiteDatabase mDb,long bookid) {
        Cursor c = mDb.query("lesson", null, BOOK_ID + "=?",new String[] { String.valueOf(bookid) },
            null, null, null);
        long lessonid = 0;
        int status = -3;
        if (c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                lessonid = c.getLong(c.getColumnIndex(LESSON_ID));                
                status = c.getInt(c.getColumnIndex(STATUS));
                if (lessonid > 2 && (status == 2 || status == -1)) {
                    c.close();
                    return true;                    
                }
                c.moveToNext();
            }          
        }
        c.close();
        return false;
    }
    /**
     * True when any lesson with lesson_id above 2 has status 1; lessons 1 and 2 are ignored.
     */
    public static boolean checkDownloadLessonsOfBook(SQLiteDatabase mDb,long bookid) {
        Cursor c = mDb.query("lesson", null, BOOK_ID + "=?",new String[] { String.valueOf(bookid) },
            null, null, null);
        long lessonid = 0;
        int status = -3;
        if (c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                lessonid = c.getLong(c.getColumnIndex(LESSON_ID));                
                status = c.getInt(c.getColumnIndex(STATUS));
                if (lessonid > 2 && status == 1) {
                    c.close();
                    return true;                    
                }
                c.moveToNext();
            }          
        }
        c.close();
        return false;
    }
    public static List<ScoreResult> getStudentScore(SQLiteDatabase mDb,Context context) {
        List<ScoreResult> list = new ArrayList<ScoreResult>();
        String userName="accentzUser";
        // The student key is the stored student id joined to the domain with a slash, the format
        // saveStudentScore callers must use for these rows to be found.
        String stuid=AccentZSharedPreferences.getStuId(context)+"/"+AccentZSharedPreferences.getDomain(context);
        Cursor c = mDb.query("student_score", null, "stuid=?", new String[] { stuid }, null, null, null);
        if (c.getCount() > 0) {
            // Rows are collected from the last to the first, so the list is the reverse of the
            // query order, which has no ORDER BY.
            c.moveToLast();
            while (!c.isBeforeFirst()) {            
                ScoreResult score = new ScoreResult();
                score.userName = userName;
                score.bookId = c.getLong(c.getColumnIndex(DatabaseUtil.BOOK_ID));
                score.lessonId = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID));
                score.bookName = c.getString(c.getColumnIndex(DatabaseUtil.BOOK_NAME));
                score.lessonName = c.getString(c.getColumnIndex(DatabaseUtil.LESSON_NAME));
                score.info = c.getString(c.getColumnIndex(DatabaseUtil.SCORE_INFO));
                score.totalScore = c.getInt(c.getColumnIndex(DatabaseUtil.TOTAL_SCORE));
                 score.time=c.getString(c.getColumnIndex(DatabaseUtil.TIME));
                 score.scoreupdate=c.getString(c.getColumnIndex(DatabaseUtil.SCORE_UPDATE));
                 score.resultType=c.getString(c.getColumnIndex(DatabaseUtil.RESULTTYPE));
                 score.dicScore=c.getString(c.getColumnIndex(DatabaseUtil.DICSCORE));
                 score.totalChar=c.getString(c.getColumnIndex(DatabaseUtil.TOTALCHAR));
                 score.practiceCount = c.getInt(c.getColumnIndex(DatabaseUtil.PRACTICE_COUNT));
                list.add(score);
                c.moveToPrevious();
            }
        }
        c.close();
        return list;
    }
    
    public static List<ScoreResult> getDicScore(SQLiteDatabase mDb,Context context) {
        List<ScoreResult> list = new ArrayList<ScoreResult>();
        String userName="accentzUser";
        // Filters on the fixed user name only, so rows saved by saveStudentScore and by
        // saveDicScore are both returned, last one first.
        Cursor c = mDb.query("student_score", null, "user_name='"+userName+"'", null, null, null, null, null);
        if (c.getCount() > 0) {
            c.moveToLast();
            while (!c.isBeforeFirst()) {            
                ScoreResult score = new ScoreResult();
                score.userName = userName;
                score.bookId = c.getLong(c.getColumnIndex(DatabaseUtil.BOOK_ID));
                score.lessonId = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID));
                score.bookName = c.getString(c.getColumnIndex(DatabaseUtil.BOOK_NAME));
                score.lessonName = c.getString(c.getColumnIndex(DatabaseUtil.LESSON_NAME));
                score.info = c.getString(c.getColumnIndex(DatabaseUtil.SCORE_INFO));
                score.totalScore = c.getInt(c.getColumnIndex(DatabaseUtil.TOTAL_SCORE));
                 score.time=c.getString(c.getColumnIndex(DatabaseUtil.TIME));
                 score.scoreupdate=c.getString(c.getColumnIndex(DatabaseUtil.SCORE_UPDATE));
                 score.resultType=c.getString(c.getColumnIndex(DatabaseUtil.RESULTTYPE));
                 score.dicScore=c.getString(c.getColumnIndex(DatabaseUtil.DICSCORE));
                 score.totalChar=c.getString(c.getColumnIndex(DatabaseUtil.TOTALCHAR));
                 score.practiceCount = c.getInt(c.getColumnIndex(DatabaseUtil.PRACTICE_COUNT));

                list.add(score);
                c.moveToPrevious();
            }
        }
        c.close();
        return list;
    }
    
    
    
    public static List<HomeWork> getHomeWorksList(SQLiteDatabase mDb,Context context) {
        List<HomeWork> list = new ArrayList<HomeWork>();
        String userName="accentzUser";
        // Homework rows of the fixed user, returned in reverse of query order.
        Cursor c = mDb.query("homework", null, "user_name='"+userName+"'", null, null, null, null, null);
        if (c.getCount() > 0) {
            c.moveToLast();
            while (!c.isBeforeFirst()) {            
                HomeWork hw = new HomeWork();
                hw.userName = userName;
                hw.hwid = c.getInt(c.getColumnIndex(DatabaseUtil.HOMEWORK_ID));
                hw.teacherName = c.getString(c.getColumnIndex(DatabaseUtil.TEACHER_NAME));
                hw.content = c.getString(c.getColumnIndex(DatabaseUtil.HOMEWORK_CONTENT));
                hw.time=c.getString(c.getColumnIndex(DatabaseUtil.TIME));
                list.add(hw);
                c.moveToPrevious();
            }
        }
        c.close();
        return list;
    }
    
    public static HomeWork getHomeWorks(SQLiteDatabase mDb,Context context,int hwid) {
        HomeWork hw = null;
        String userName="accentzUser";
        // The loop walks backward and replaces hw on each row, so the returned object holds the
        // row the query yields first; null when no row has the hwid.
        Cursor c = mDb.query("homework", null, "hwid="+hwid, null, null, null, null, null);
        if (c.getCount() > 0) {
            c.moveToLast();
            while (!c.isBeforeFirst()) {            
               hw = new HomeWork();
                hw.userName = userName;
                hw.hwid = c.getInt(c.getColumnIndex(DatabaseUtil.HOMEWORK_ID));
                hw.teacherName = c.getString(c.getColumnIndex(DatabaseUtil.TEACHER_NAME));
                hw.content = c.getString(c.getColumnIndex(DatabaseUtil.HOMEWORK_CONTENT));
                hw.time=c.getString(c.getColumnIndex(DatabaseUtil.TIME));
                c.moveToPrevious();
            }
        }
        c.close();
        return hw;
    }
    
    
    
    public static List<HWork> getHWorks(SQLiteDatabase mDb,Context context,int hwid) {
        System.out.println("hwid"+hwid);
        List<HWork> list = new ArrayList<HWork>();

        String userName = "accentzUser";
        // Rows for the fixed user and the homework id, in reverse of query order, each with book
        // and lesson ids and names.
        Cursor c = mDb.query("hwork", null, "user_name='" + userName + "' and hwid=" + hwid, null,
            null, null, null, null);
        if (c.getCount() > 0) {
            c.moveToLast();
            while (!c.isBeforeFirst()) {            
                HWork hwork = new HWork();
                hwork.bookId = c.getLong(c.getColumnIndex(DatabaseUtil.BOOK_ID));
                hwork.lessonId = c.getLong(c.getColumnIndex(DatabaseUtil.LESSON_ID));
                hwork.bookName = c.getString(c.getColumnIndex(DatabaseUtil.BOOK_NAME));
                hwork.lessonName = c.getString(c.getColumnIndex(DatabaseUtil.LESSON_NAME));
                list.add(hwork);
                c.moveToPrevious();
            }
        }
        c.close();
        return list;
    }
    
    public static List<UploadMp3Faild> getUploadMp3Faild(SQLiteDatabase mDb,Context context,String score_update) {
        String stuid=AccentZSharedPreferences.getStuId(context)+"/"+AccentZSharedPreferences.getDomain(context);
        List<UploadMp3Faild> list = new ArrayList<UploadMp3Faild>();
        // Each entry carries only score_update, so the list size is the useful number: how many of
        // the current student's rows have this marker.
        Cursor c = mDb.query("student_score", null, "score_update=? and stuid=?",
            new String[] { String.valueOf(score_update), String.valueOf(stuid) }, null, null, null, null);
        if (c.getCount() > 0) {
            c.moveToLast();
            while (!c.isBeforeFirst()) {            
                UploadMp3Faild mp3Faild = new UploadMp3Faild();
                 mp3Faild.score_update=c.getString(c.getColumnIndex(DatabaseUtil.SCORE_UPDATE));
                list.add(mp3Faild);
                c.moveToPrevious();
            }
        }
        c.close();
        return list;
 }
    
    
    public static String getFaileMp3Time(SQLiteDatabase mDb,String score_update) {
        Cursor cc = null;
        // Returns the time of the first row with the marker, or "1" when there is none or the
        // query throws.
        String ftime="1";
        try {
            cc=mDb.query("student_score",null,"score_update=?",new String[] { String.valueOf(score_update) },null,null,null,null);
            if(cc.getCount()>0){
                cc.moveToFirst();
                ftime=cc.getString(cc.getColumnIndex(DatabaseUtil.TIME));
           }
        } catch (Exception e) {
            e.printStackTrace();
        }   
        finally{
            if (cc != null) {
                cc.close();
            }
        }
        return ftime;
    }
    
    /**
     * 获取某本书已经练习的总数
     */
    public static int getBookPracticeCount(SQLiteDatabase mDb,Context context,long bookId) {
        // Adds practice_count over every score row of the book, so three saved scores with count 1
        // give 3, and a book with none gives 0.
        Cursor c = mDb.query("student_score", null, "book_id='"+bookId+"'", null, null, null, null, null);
        int count = 0;
        if (c.getCount() > 0) {
            c.moveToLast();
            while (!c.isBeforeFirst()) {            
               
                count+=c.getInt(c.getColumnIndex(DatabaseUtil.PRACTICE_COUNT));
                c.moveToPrevious();
            }
        }
        c.close();
        return count;
        
    }
    
    public static List<Book> getBooks(SQLiteDatabase mDb,Context context) {
        List<Book> list = new ArrayList<Book>();
        // Only id and name are read, by the positions 0 and 1 of this columns array; the other
        // book fields stay at their defaults.
        String[] columns = new String[] { BOOK_ID, BOOK_NAME };
        Cursor c = mDb.query("book", columns, null, null, null, null, null, null);
        if (c.getCount() != 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                Book book = new Book();
                book.id = c.getInt(0);
                book.name = c.getString(1);
                list.add(book);
                c.moveToNext();
            }
        }
        c.close();
        return list;
    }

   /**
    * 读取封包数据
    * @param path 路径
    * @param fileName 课程文件名
    */
    public static Book unpackPackage(String path, String fileName, String mac) {
        QRLC qrlc = new QRLC();
        Packinfo packinfo = new Packinfo();
        Sentenceinfo seninfo = new Sentenceinfo();
        LockInfo lockInfo = new LockInfo();
        String lessonPackage = path + File.separator + fileName;
        // A package that CommonUtil.isLockThrough rejects gives null before any data is read.
        if (!CommonUtil.isLockThrough(qrlc, lockInfo, lessonPackage, mac)) {
            Log.i("课件加密", "检测加密未通过");
            return null;
        }
        Log.i("课件加密", "检测加密通过");
        // A non-zero result from the header read means failure and also gives null.
        int result1 = qrlc.getCoursewareInfoGetV002Lock(lessonPackage, packinfo);
        if (result1 != 0) {
            Log.i("parseError", "parse coursewave error");
            Log.i("课件加密", "检测加密未通过");
            return null;
        }
        Book packedbook = new Book();
        int sentenceNum = packinfo.sentence_num;
        // Both the book id and its index take the package's book_inedx value.
        packedbook.id = packinfo.book_inedx;
        packedbook.index = packinfo.book_inedx;
        packedbook.name = packinfo.book_name;
        List<Lesson> lessons = new ArrayList<Lesson>();
        Lesson lesson = new Lesson();
        lesson.bookId = packinfo.book_inedx;
        lesson.id = packinfo.lesson_inedx;
        lesson.name = packinfo.lesson_name;
        lesson.courseWaveId = packinfo.courseware_id;
        lesson.courseWaveName = packinfo.courseware_name;
        lesson.sentenceNum = sentenceNum;
        lesson.packagePath = lessonPackage;
        // The unpacked lesson is marked status 1 with its package path set, the pair that
        // deleteLessons and deleteLessonsY use to find files to delete.
        lesson.status = 1;
        List<Sentence> sentences = new ArrayList<Sentence>();
        Sentence s;
        // Sentences are numbered from 1 in package order; a sentence that fails to read is
        // skipped, so ids can have gaps, for example 1, 2, 4 when sentence 3 fails.
        for (int i = 0; i < sentenceNum; i++) {
            int result2 = qrlc.getCoursewareSentenceInfoGetV002Lock(lessonPackage, i + 1, seninfo);
            if (result2 != 0) {
                Log.i("parseError", "parse lesson sentence error");
                continue;
            }
            s = new Sentence();
            s.bookId = packinfo.book_inedx;
            s.lessonId = packinfo.lesson_inedx;
            s.id = i + 1;
            s.role = seninfo.role;
            s.type = seninfo.sentence_type;
            s.senText = seninfo.txt;
            s.senCNText = seninfo.native_txt;
            s.syllableNum = seninfo.syllableNum;
            sentences.add(s);
        }
        lesson.sentences = sentences;
        lessons.add(lesson);
        packedbook.lessons = lessons;
        return packedbook;
    }

    /**
     * 读取封包数据并写入数据库
     * @param path 路径
     * @param fileName 课程文件名
     */
 public static void preInstallPackage(SQLiteDatabase db,String path, String fileName, long book_id,
     long lesson_id) {
        // Reads the package with the non-Lock QRLC calls, without the lock check unpackPackage
        // makes.
        QRLC qrlc = new QRLC();
        Packinfo packinfo = new Packinfo();
        Sentenceinfo seninfo = new Sentenceinfo();
        String lessonPackage = path + File.separator + fileName;
        int result1 = qrlc.getCoursewareInfoGetV002(lessonPackage, packinfo);
        if (result1 != 0) {
            return;
        }
        int sentenceNum = packinfo.sentence_num;
        List<Sentence> sentences = new ArrayList<Sentence>();
        Sentence s;
        for (int i = 0; i < sentenceNum; i++) {
            int result2 = qrlc.getCoursewareSentenceInfoGetV002(lessonPackage, i + 1, seninfo);
            if (result2 != 0) {
                // Any sentence failure returns before the database is touched, so the lesson keeps
                // its previous path and sentences.
                Log.i("parseError", "parse lesson sentence error");
                return;
            }
            s = new Sentence();
            // Book and lesson ids come from the parameters rather than the package, so every
            // sentence passes saveAllSentences' id filter.
            s.bookId = book_id;
            s.lessonId = lesson_id;
            s.id = i + 1;
            s.role = seninfo.role;
            s.type = seninfo.sentence_type;
            s.senText = seninfo.txt;
            s.senCNText = seninfo.native_txt;
            s.syllableNum = seninfo.syllableNum;
            sentences.add(s);
        }
        ContentValues cv=new ContentValues();
        cv.put(DatabaseUtil.LESSON_PACKAGE_PATH, lessonPackage);
        cv.put(DatabaseUtil.LESSON_SENTENCE_NUM, sentenceNum);
        db.update("lesson", cv,
            DatabaseUtil.BOOK_ID + " = ? and " + DatabaseUtil.LESSON_ID + " =? ",
            new String[] { String.valueOf(book_id), String.valueOf(lesson_id) });
        cv.clear();
        // Old sentence rows of the lesson are deleted first because saveAllSentences inserts
        // without checking for existing rows.
        db.delete("sentence", DatabaseUtil.BOOK_ID + " = ? and " + DatabaseUtil.LESSON_ID + " = ?", new String[] { String.valueOf(book_id), String.valueOf(lesson_id) });
        saveAllSentences(db, sentences, cv, book_id, lesson_id);     
    }

    /**
     * Parses a JSON array of books into a BookFeed; a JSONException stops parsing and returns the
     * books completed so far, without the one being parsed.
     */
    public static BookFeed preInstalled(String info) {
        BookFeed bf = new BookFeed();
        try {
            JSONArray ja = new JSONArray(info);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject job = ja.getJSONObject(i);
                Book preInstallBook = new Book();
                Lesson lesson;
                preInstallBook.id = job.getLong("bookIndexId");
                preInstallBook.name = job.getString("bookName");
                preInstallBook.description = job.getString("content");
                preInstallBook.countLessons = job.getInt("countLesson");
                preInstallBook.payModel = job.getInt("payModel");
                preInstallBook.prefix = job.getString("prefix");
                preInstallBook.image = job.getString("imgSrc");
                List<Lesson> lessons = new ArrayList<Lesson>();
                JSONArray lessonNames = job.getJSONArray("lessonName");
                JSONArray packPaths = job.getJSONArray("packPath");
                for (int j = 0; j < lessonNames.length(); j++) {
                    lesson = new Lesson();
                    lesson.bookId = preInstallBook.id;
                      // Lesson ids are 1-based positions in lessonName, and packPath must have at
                      // least as many entries or getString throws and parsing stops.
                      lesson.id = j + 1;
                    // Every "@" in a lesson name becomes an apostrophe.
                    lesson.name = lessonNames.getString(j).replace("@", "'");
                    lesson.packagePath = packPaths.getString(j);
                    // Lesson 1 starts at status 1, lesson 2 at status 2 and the rest at 0.
                    if (lesson.id == 1) {
                        lesson.status = 1;
                    } else if(lesson.id == 2) {
                        lesson.status = 2;
                    }else{
                        lesson.status = 0;
                    }
                    lessons.add(lesson);
                }
                preInstallBook.lessons = lessons;
                JSONArray step = job.getJSONArray("step");
                for (int j = 0; j < step.length(); j++) {
                    int stepValue = step.getInt(j);
                    preInstallBook.step.add(Integer.valueOf(stepValue));
                }
                JSONArray stepAll = job.getJSONArray("stepAll");
                for (int j = 0; j < stepAll.length(); j++) {
                    int stepValue = stepAll.getInt(j);
                    preInstallBook.stepAll.add(Integer.valueOf(stepValue));
                }
                bf.addBook(preInstallBook);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bf;
    }   

    
}
