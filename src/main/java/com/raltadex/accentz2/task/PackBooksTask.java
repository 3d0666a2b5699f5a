/*
 * Loads the book list shown to the user from the local SQLite database on a background thread and
 * hands it to a listener on the UI thread. doInBackground runs packBookList, which reads one row
 * per book along with its highest lesson status, keeps only the flagged books, and stores the
 * result in the books field. onPostExecute then closes the progress dialog and passes that field
 * to onPackBooksFinish. needShow and packLessonList run per-book lesson queries on the same
 * database handle, which is reached through the Activity's application object.
 */
package com.raltadex.accentz2.task;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.kouyu.AccentZApplication;

import java.util.ArrayList;
import java.util.List;

public class PackBooksTask extends AsyncTask<Void, Void, Void> {
    private Activity activity;
    private OnTaskFinishListener onTaskFinishListener;
    /**
     * Filled on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground, so the listener receives the finished list.
     */
    private List<Book> books;
    public PackBooksTask(Activity activity, OnTaskFinishListener onTaskFinishListener) {
        super();
        this.activity = activity;
        this.onTaskFinishListener = onTaskFinishListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        books = packBookList();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        System.out.println("PackBooksTask");
        ShowDialogUtil.closeProgress();
		// The listener is dereferenced without a check, so the constructor must be given a
		// non-null one.
		onTaskFinishListener.onPackBooksFinish(books);
    }

    /**
     * Each call casts the Activity's application to AccentZApplication and asks it for the
     * database, so any other Application class would fail the cast.
     */
    private SQLiteDatabase getDatabase() {
        return ((AccentZApplication) activity.getApplication())
                .getDatabase();
    }

    protected List<Book> packBookList() {
        long start_time = System.currentTimeMillis();
        List<Book> books = new ArrayList<Book>();
        // The left join keeps books that have no lessons, and for them max(l.status) is null. Rows
        // are sorted by highest lesson status descending, then by name descending.
        String sql = "select b.*,max(l.status) as lm from book as b left join lesson as l on b.book_id=l.book_id " +
                "group by b.book_id order by lm desc,book_name desc";
        Cursor c = getDatabase().rawQuery(sql, null);
        // Reading from the last row back to the first reverses that order, so the list ends up
        // ordered by highest status ascending, then by name ascending. For an empty result the
        // cursor stays before the first row and the loop does not run.
        c.moveToLast();
        while (!c.isBeforeFirst()) {
            Book b = new Book();
            b.id = c.getLong(c.getColumnIndex("book_id"));
            b.name = c.getString(c.getColumnIndex("book_name"));
            b.index = c.getInt(c.getColumnIndex("book_index"));
            b.countLessons=c.getInt(c.getColumnIndex("count_lessons"));
            b.prefix=c.getString(c.getColumnIndex("book_prefix"));
            b.payModel=c.getInt(c.getColumnIndex("book_paymodel"));
            b.description=c.getString(c.getColumnIndex("book_description"));
            b.image=c.getString(c.getColumnIndex("book_img"));
            b.isSelected = c.getInt(c.getColumnIndex("book_is_selected"));

            // book_step and book_stepall hold comma-separated integers, so "1,3,5" becomes [1, 3,
            // 5]. The empty-string check matters because splitting "" yields one empty element,
            // and Integer.valueOf("") would throw NumberFormatException.
            String str=c.getString(c.getColumnIndex("book_step"));

            if (!str.equals("")){
                String [] steps=str.split(",");
                for (String i:steps)
                    b.step.add(Integer.valueOf(i));
            }

            str=c.getString(c.getColumnIndex("book_stepall"));
            if (!str.equals("")){
                String [] stepall=str.split(",");
                for (String i:stepall)
                    b.stepAll.add(Integer.valueOf(i));
            }

            // Only books with book_index 1 or book_is_selected 1 are returned; every other row is
            // read and then dropped.
            if (b.index==1 || b.isSelected==1)
                books.add(b);

            c.moveToPrevious();
        }
        c.close();
        long end_time = System.currentTimeMillis();
        // Elapsed milliseconds divided by 1000.0 gives seconds, so 250 ms prints 0.25.
        System.out.println("packBookList（）的时间" + (end_time - start_time) / 1000.0);
        return books;
    }

    /**
     * Scans a book's lessons and, at the first lesson that counts as started, sets the book's
     * index to 1 and returns true. It returns false if no lesson qualifies or the book has no
     * lessons. Lessons with id 1 or 2 count only at status 1, while every other lesson counts at
     * status 1 or 2.
     */
    protected boolean needShow(long bookid) {

        Cursor c1 = getDatabase().query("lesson", null,
                "book_id=" + bookid, null, null, null, null);
        int lessonStatus;
        long lid;
        boolean res = false;
        for (c1.moveToFirst(); !c1.isAfterLast(); c1.moveToNext()) {
            lid = c1.getLong(c1.getColumnIndex("lesson_id"));
            // The status comes from a separate DatabaseUtil lookup for each lesson, not from the
            // current cursor row.
            lessonStatus = DatabaseUtil.getLessonStatus(getDatabase(), lid, bookid);

            if (lid == 1 || lid == 2) {
                if (lessonStatus == 1) {
                    DatabaseUtil.updateBookIndex(getDatabase(), bookid, 1);
                    res = true;
                    // Leaving at the first match means the book index is written at most once per
                    // call.
                    break;
                }
            } else {
                if (lessonStatus == 1 || lessonStatus == 2) {
                    DatabaseUtil.updateBookIndex(getDatabase(), bookid, 1);
                    res = true;
                    break;
                }
            }
        }
        c1.close();
        return res;
    }

    /**
     * Returns every lesson of the given book in whatever order the query yields, since no ordering
     * is requested. The list is empty when the book has no lessons.
     */
    protected List<Lesson> packLessonList(long id) {
        List<Lesson> tempList = new ArrayList<Lesson>();
        Cursor c = getDatabase().query("lesson", null, "book_id=" + id, null,
                null, null, null);
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            Lesson lesson = new Lesson();
            lesson.id = c.getLong(c.getColumnIndex("lesson_id"));
            lesson.name = c.getString(c.getColumnIndex("lesson_name"));
            lesson.bookId = c.getLong(c.getColumnIndex("book_id"));
            lesson.courseWaveId = c.getInt(c.getColumnIndex("lesson_cid"));
            lesson.courseWaveName = c.getString(c.getColumnIndex("lesson_cname"));
            tempList.add(lesson);
        }
        c.close();
        return tempList;
    }


}
