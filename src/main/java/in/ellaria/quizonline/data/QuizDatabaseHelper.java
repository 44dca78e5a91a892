/*
 * Reads a SQLCipher-encrypted quiz database stored as a file in the app's external files
 * directory. The subject and topic listings and the question counts each open their own connection
 * with the passphrase, run a query built from ID lists, and close it again. getQuestions instead
 * reads from the static sharedDatabase, which openSharedDatabase must open first and close()
 * releases. Filters are chains of ID equalities joined by OR, and they are joined with AND when
 * both a subject or topic list and an exam list are given. isDatabaseFilePresent and
 * canOpenDatabase let callers check the file before they query it.
 */
package in.ellaria.quizonline.data;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * The query methods open the file by path with openOrCreateDatabase rather than through the
 * helper's own getters, so the passphrase is supplied on every open.
 */
public class QuizDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used only to resolve getExternalFilesDir when building the database path.
     */
    private final Context context;

    // Passphrase of the encrypted database
    public static String DATABASE_PASSPHRASE = "DATABASE_KEY_PLACEHOLDER";
    /**
     * Serves both as the helper's database name and as the file name under the external files
     * directory.
     */
    public static String DATABASE_NAME = "medicalstudy.quiz";
    // Minimum size in bytes of a complete database file
    public static long MIN_DATABASE_SIZE = 18590720 ;

    /**
     * Static, so one connection is shared by every helper instance; getQuestions needs it open,
     * and close() on any instance closes it.
     */
    public static SQLiteDatabase sharedDatabase;

    public QuizDatabaseHelper(Context context) {
        // The schema version is fixed at 1 and no cursor factory is supplied.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getQuestions reads columns by position and relies on this column order, so inserting or
        // moving a column before Remarks shifts those indexes.
        String CREATE_QUIZ_TABLE = "CREATE TABLE `med_qbank` ( `QID` INTEGER NOT NULL, `Question_Text` TEXT, `Question_Media` TEXT, `Subject_Id` INTEGER, `Subject_Name` TEXT, `Topic_Id` INTEGER, `Topic_Name` TEXT, `Chapter_No` INTEGER DEFAULT 0, `Exam_Id` INTEGER NOT NULL DEFAULT 0, `Exam_Name` VARCHAR(255) NOT NULL DEFAULT '_Miscellaneous', `Explanation` TEXT, `Explanation_Media` TEXT, `Reference` TEXT, `Option_01` TEXT, `Option_01_Media` TEXT, `Option_01_isCorrect` TINYINT DEFAULT 0, `Option_01_Hint` TEXT, `Option_01_Hint_Media` TEXT, `Option_02` TEXT, `Option_02_Media` TEXT, `Option_02_isCorrect` TINYINT DEFAULT 0, `Option_02_Hint` TEXT, `Option_02_Hint_Media` TEXT, `Option_03` TEXT, `Option_03_Media` TEXT, `Option_03_isCorrect` TINYINT DEFAULT 0, `Option_03_Hint` TEXT, `Option_03_Hint_Media` TEXT, `Option_04` TEXT, `Option_04_Media` TEXT, `Option_04_isCorrect` TINYINT DEFAULT 0, `Option_04_Hint` TEXT, `Option_04_Hint_Media` TEXT, `Option_05` TEXT, `Option_05_Media` TEXT, `Option_05_isCorrect` TINYINT DEFAULT 0, `Option_05_Hint` TEXT, `Option_05_Hint_Media` TEXT, `Option_06` TEXT, `Option_06_Media` TEXT, `Option_06_isCorrect` TINYINT DEFAULT 0, `Option_06_Hint` TEXT, `Option_06_Hint_Media` TEXT, `Added_By` VARCHAR(255), `Question_Type` INTEGER NOT NULL DEFAULT 1, `Ref_Id` INTEGER NOT NULL DEFAULT 0, `Difficulty_Level` INTEGER NOT NULL DEFAULT 1, `Language` INTEGER NOT NULL DEFAULT 0, `Version` INTEGER NOT NULL DEFAULT 0, `isVerified` INTEGER NOT NULL DEFAULT 0, `isRepeat` INTEGER NOT NULL DEFAULT 0, `Remarks` VARCHAR(255), `Created_At` DATETIME NOT NULL, `Updated_At` DATETIME NOT NULL, PRIMARY KEY(QID))";
        db.execSQL(CREATE_QUIZ_TABLE);

        String CREATE_EXAMS_TABLE = "CREATE TABLE `med_exams` ( `Exam_Id` INTEGER NOT NULL, `Exam_Name` VARCHAR(255) NOT NULL, `Exam_Meta_Id` INTEGER NOT NULL DEFAULT 0, `Exam_Password` VARCHAR(255) NOT NULL DEFAULT '123456', `Timestamp` TIMESTAMP NOT NULL, PRIMARY KEY(Exam_Id))";
        db.execSQL(CREATE_EXAMS_TABLE);

        String CREATE_SUBJECTS_TABLE = "CREATE TABLE `med_subjects` ( `Subject_Id` INTEGER NOT NULL, `Subject_Name` TEXT NOT NULL, `Subject_Password` VARCHAR(255) NOT NULL DEFAULT '123456', `Timestamp` TIMESTAMP NOT NULL, PRIMARY KEY(Subject_Id))";
        db.execSQL(CREATE_SUBJECTS_TABLE);

        String CREATE_TOPICS_TABLE = "CREATE TABLE `med_topics` ( `Topic_Id` INTEGER NOT NULL, `Topic_Subject_Id` INTEGER NOT NULL DEFAULT 0, `Topic_Subject_Name` TEXT NOT NULL, `Topic_Name` TEXT NOT NULL, `Chapter_No` INTEGER NOT NULL DEFAULT 0, `Topic_Password` VARCHAR(255) NOT NULL DEFAULT '123456', `Timestamp` TIMESTAMP NOT NULL, PRIMARY KEY(Topic_Id))";
        db.execSQL(CREATE_TOPICS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All four tables are dropped, losing their rows, before onCreate rebuilds the empty
        // schema.
        db.execSQL("DROP TABLE IF EXISTS med_qbank");
        db.execSQL("DROP TABLE IF EXISTS med_exams");
        db.execSQL("DROP TABLE IF EXISTS med_subjects");
        db.execSQL("DROP TABLE IF EXISTS med_topics");

        onCreate(db);
    }

    public List getAllSubjects(ArrayList examIds) {
        String countQuery;
        String examWhereClause = "";

        // A null or empty list means no exam filter, so every question is grouped.
        if(examIds != null && ! examIds.isEmpty()){

            if(examIds.size() > 1){
                // For example, examIds [3, 7] produce " Exam_Id=3  OR Exam_Id=7 ".
                examWhereClause = " Exam_Id="+ examIds.get(0) + " " ;
                for(int i = 1; i < examIds.size(); i++){
                    examWhereClause = examWhereClause + " OR Exam_Id="+ examIds.get(i) + " " ;
                }
            }
            else{
                examWhereClause = " Exam_Id="+ examIds.get(0) + " " ;
            }

            // COUNT(Question_Text) skips rows whose text is NULL, so a subject's count covers only
            // questions that have text.
            countQuery = "SELECT Subject_Id, Subject_Name, COUNT(Question_Text) as `counts` FROM `med_qbank` WHERE " + examWhereClause+ " group by Subject_Id, Subject_Name";
        }
        else {
            countQuery = "SELECT Subject_Id, Subject_Name, COUNT(Question_Text) as `counts` FROM `med_qbank` group by Subject_Id, Subject_Name";
        }

        Log.d("DBHelper", "getAllSubjects Query =  "+ countQuery);

        List dataList = new ArrayList();

        String databasePath = context.getExternalFilesDir( null ) + "/" + DATABASE_NAME;
        // A new connection is opened for each call and closed below after the cursor, so nothing
        // is kept between calls.
        SQLiteDatabase db_con = SQLiteDatabase.openOrCreateDatabase(new File(databasePath), DATABASE_PASSPHRASE, null);

        Cursor cursor = db_con.rawQuery(countQuery, null);

        // moveToFirst is false on an empty result, so the method returns an empty list rather than
        // null.
        if (cursor.moveToFirst()) {
            do {
                Subject subject = new Subject();

                subject.setId(cursor.getInt( 0 ));
                subject.setName(cursor.getString( 1 ));
                subject.setCount(cursor.getInt( 2 ));

                dataList.add(subject);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db_con.close();

        return dataList;
    }

    public List getAllTopics(ArrayList subjectIds, ArrayList examIds) {
        String countQuery;
        String subjectWhereClause = "", examWhereClause = "", allWhereClause;

        // Exams are filtered only inside this branch: with no subject IDs, the exam list is
        // ignored and every topic is returned.
        if(subjectIds != null && ! subjectIds.isEmpty()){

            if(subjectIds.size() > 1){
                subjectWhereClause = " ( Subject_Id="+ subjectIds.get(0) + " " ;
                for(int i = 1; i < subjectIds.size(); i++){
                    subjectWhereClause = subjectWhereClause + " OR Subject_Id="+ subjectIds.get(i) + " " ;
                }
                // The parentheses keep the OR chain together once it is joined with the exam
                // clause by AND.
                subjectWhereClause = subjectWhereClause + " ) " ;
            }
            else{
                subjectWhereClause = " ( Subject_Id="+ subjectIds.get(0) + " ) " ;
            }

            if(examIds != null && ! examIds.isEmpty()){

                if(examIds.size() > 1){
                    examWhereClause = " ( Exam_Id="+ examIds.get(0) + " " ;
                    for(int i = 1; i < examIds.size(); i++){
                        examWhereClause = examWhereClause + " OR Exam_Id="+ examIds.get(i) + " " ;
                    }
                    examWhereClause = examWhereClause + " ) " ;
                }
                else{
                    examWhereClause = " ( Exam_Id="+ examIds.get(0) + " ) " ;
                }
            }

            // Without an exam clause only the subject clause is used; subjects [2] with exams [5]
            // give " ( Subject_Id=2 )  AND  ( Exam_Id=5 ) ".
            allWhereClause = examWhereClause == "" ? subjectWhereClause : subjectWhereClause + " AND " + examWhereClause ;
            // Subject_Id, Subject_Name and Chapter_No are selected, but only the first three
            // columns are read into each Topic.
            countQuery = "SELECT Topic_Id, Topic_Name, COUNT(Question_Text) as `counts`, Subject_Id, Subject_Name, Chapter_No FROM `med_qbank` WHERE " + allWhereClause + " group by Topic_Id, Topic_Name";
        }
        else {
            countQuery = "SELECT Topic_Id, Topic_Name, COUNT(Question_Text) as `counts`, Subject_Id, Subject_Name, Chapter_No FROM `med_qbank` group by Topic_Id, Topic_Name";
        }

        Log.d("DBHelper", "getAllTopics Query =  "+ countQuery);

        List dataList = new ArrayList();

        String databasePath = context.getExternalFilesDir( null ) + "/" + DATABASE_NAME;
        SQLiteDatabase db_con = SQLiteDatabase.openOrCreateDatabase(new File(databasePath), DATABASE_PASSPHRASE, null);

        Cursor cursor = db_con.rawQuery(countQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Topic topic = new Topic();

                topic.setId(cursor.getInt( 0 ));
                topic.setName(cursor.getString( 1 ));
                topic.setCount(cursor.getInt( 2 ));

                dataList.add(topic);
            }
            while (cursor.moveToNext());
        }

        cursor.close();
        db_con.close();

        return dataList;
    }

    /**
     * startingNumber is a zero-based row offset and length is a row count; both take effect only
     * when topic IDs are given.
     */
    public List getQuestions(ArrayList topicIds, ArrayList examIds, int startingNumber, int length, boolean shuffleQuestions) {

        List questions = new ArrayList();

        String selectQuery;

        String topicsWhereClause = "", examsWhereClause = "", allClause = "";
        // Without topic IDs, the query returns the whole table and ignores exams, range and
        // shuffle.
        if(topicIds != null && ! topicIds.isEmpty()){

            if(topicIds.size() > 1){
                topicsWhereClause = " ( Topic_Id="+ topicIds.get(0) + " " ;
                for(int i = 1; i < topicIds.size(); i++){
                    topicsWhereClause = topicsWhereClause + " OR Topic_Id="+ topicIds.get(i) + " " ;
                }
                topicsWhereClause = topicsWhereClause + " ) " ;
            }
            else{
                topicsWhereClause = " ( Topic_Id="+ topicIds.get(0) + " ) " ;
            }

            if(examIds != null && ! examIds.isEmpty()){
                if(examIds.size() > 1){
                    examsWhereClause = " ( Exam_Id="+ examIds.get(0) + " " ;
                    for(int i = 1; i < examIds.size(); i++){
                        examsWhereClause = examsWhereClause + " OR Exam_Id="+ examIds.get(i) + " " ;
                    }
                    examsWhereClause = examsWhereClause + " ) " ;
                }
                else{
                    examsWhereClause = " ( Exam_Id="+ examIds.get(0) + " ) " ;
                }
            }

            // This clause feeds the paged query below; for example, startingNumber 20 and length
            // 10 give LIMIT 20,10, which returns the 21st to 30th matching rows.
            allClause = examsWhereClause == "" ? topicsWhereClause : topicsWhereClause + " AND " + examsWhereClause ;

            // The page is taken in table order and only then shuffled, so successive pages never
            // overlap.
            selectQuery = "SELECT * FROM (SELECT * FROM `med_qbank` WHERE " + allClause+ " LIMIT " + startingNumber + "," + length + ")" + (shuffleQuestions ? " ORDER BY RANDOM() " : "");
        }
        else {
            selectQuery =  "SELECT * FROM `med_qbank` ";
        }

        Log.d("DBHelper", "Select Query =  "+ selectQuery);

        // Reads from the static connection, which must already be open; this method neither opens
        // nor closes it.
        Cursor cursor = sharedDatabase.rawQuery(selectQuery, null);

        Log.d("DBHelper", "rowCount " + cursor.getCount());

        // moveToNext starts from before the first row, so it visits every row and stops at once on
        // an empty result.
        while (cursor.moveToNext()) {
            QuizQuestion quizQuestion = new QuizQuestion();
            quizQuestion.setQid(cursor.getInt( 0 ));

            String questionText = cursor.getString( 1 );

            // Positions follow the onCreate column order. Each option block is five columns wide,
            // so option N's text sits at 13 + 5*(N-1) and its isCorrect flag two columns later;
            // option 3, for example, is at 23 and 25.
            String option01 = cursor.getString( 13 );
            String option02 = cursor.getString( 18 );
            String option03 = cursor.getString( 23 );
            String option04 = cursor.getString( 28 );
            String option05 = cursor.getString( 33 );
            String option06 = cursor.getString( 38 );

            int option01Correct = cursor.getInt( 15 );
            int option02Correct = cursor.getInt( 20 );
            int option03Correct = cursor.getInt( 25);
            int option04Correct = cursor.getInt( 30 );
            int option05Correct = cursor.getInt( 35 );
            int option06Correct = cursor.getInt( 40);

            // Column 51 is Remarks, which comes after the hint, author and metadata columns.
            String remarksValue = cursor.getString( 51 );

            quizQuestion.setQuestionText(questionText);

            quizQuestion.setOption01(option01);
            quizQuestion.setOption02(option02);
            quizQuestion.setOption03(option03);
            quizQuestion.setOption04(option04);
            quizQuestion.setOption05(option05);
            quizQuestion.setOption06(option06);

            quizQuestion.setOption01Correct(option01Correct);
            quizQuestion.setOption02Correct(option02Correct);
            quizQuestion.setOption03Correct(option03Correct);
            quizQuestion.setOption04Correct(option04Correct);
            quizQuestion.setOption05Correct(option05Correct);
            quizQuestion.setOption06Correct(option06Correct);

            // Column 3 is Subject_Id.
            quizQuestion.setSubjectId(cursor.getInt( 3 ));

            quizQuestion.setRemarks(remarksValue);
            // The selection and the statistics below start at zero for each loaded question, and
            // none of them is read from the database.
            quizQuestion.setSelectedOption(0);

            quizQuestion.setAttemptCount(0);
            quizQuestion.setTimesAnswered(0);

            quizQuestion.setTimesCorrect(0);
            quizQuestion.setTimesWrong(0);
            quizQuestion.setTimesSkipped(0);

            quizQuestion.setStreak(0);
            quizQuestion.setBookmark(0);

            // The sum of the six flags; for example, flags 1,0,1,0,0,0 give 2.
            quizQuestion.setTotalCorrectOptions(option01Correct+option02Correct+option03Correct+option04Correct+option05Correct+option06Correct);
            quizQuestion.setReviewCount(0);

            // Adding question to list
            questions.add(quizQuestion);
        }

        // Only the cursor is closed, and sharedDatabase stays open for later calls.
        cursor.close();

        return questions;
    }

    public boolean isDatabaseFilePresent() {

        String databasePath = context.getExternalFilesDir( null ) + "/" + DATABASE_NAME;

        File file = new File(databasePath);
        // A file shorter than MIN_DATABASE_SIZE is treated as not present.
        return file.exists() && file.length() >= MIN_DATABASE_SIZE;

    }

    public int countMatchingQuestions(ArrayList topicIds, ArrayList examIds) {
        String countQuery;

        String topicsWhereClause = "", examsWhereClause = "", allClause = "";
        // Uses the same filter rules as getQuestions, without the paging, so the result is the
        // number of rows getQuestions can page through.
        if(topicIds != null && ! topicIds.isEmpty()){

            if(topicIds.size() > 1){
                topicsWhereClause = " ( Topic_Id="+ topicIds.get(0) + " " ;
                for(int i = 1; i < topicIds.size(); i++){
                    topicsWhereClause = topicsWhereClause + " OR Topic_Id="+ topicIds.get(i) + " " ;
                }
                topicsWhereClause = topicsWhereClause + " ) " ;
            }
            else{
                topicsWhereClause = " ( Topic_Id="+ topicIds.get(0) + " ) " ;
            }

            if(examIds != null && ! examIds.isEmpty()){
                if(examIds.size() > 1){
                    examsWhereClause = " ( Exam_Id="+ examIds.get(0) + " " ;
                    for(int i = 1; i < examIds.size(); i++){
                        examsWhereClause = examsWhereClause + " OR Exam_Id="+ examIds.get(i) + " " ;
                    }
                    examsWhereClause = examsWhereClause + " ) " ;
                }
                else{
                    examsWhereClause = " ( Exam_Id="+ examIds.get(0) + " ) " ;
                }
            }

            allClause = examsWhereClause == "" ? topicsWhereClause : topicsWhereClause + " AND " + examsWhereClause ;

            countQuery = "SELECT COUNT(*) FROM `med_qbank` WHERE " + allClause+ " ";
        }
        else {
            countQuery = "SELECT COUNT(*) FROM `med_qbank` ";
        }

        Log.d("DBHelper", "Count Query =  "+ countQuery);

        int numRows = 0;

        String databasePath = context.getExternalFilesDir( null ) + "/" + DATABASE_NAME;
        SQLiteDatabase db_con = SQLiteDatabase.openOrCreateDatabase(new File(databasePath), DATABASE_PASSPHRASE, null);

        Cursor cursor = db_con.rawQuery(countQuery, null);

        // A COUNT(*) query returns a single row, so numRows ends up holding the count itself.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                numRows = cursor.getInt( 0 );
            }
        }

        cursor.close();
        db_con.close();

        return numRows ;
    }

    /**
     * Counts every row, ignoring all filters, over its own short-lived connection.
     */
    public int countAllQuestions() {
        String countQuery = "SELECT COUNT(*) as `count` FROM `med_qbank`";

        int numRows = 0;

        String databasePath = context.getExternalFilesDir( null ) + "/" + DATABASE_NAME;
        SQLiteDatabase db_con = SQLiteDatabase.openOrCreateDatabase(new File(databasePath), DATABASE_PASSPHRASE, null);

        Cursor cursor = db_con.rawQuery(countQuery, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                numRows = cursor.getInt( 0 );
            }
        }

        Log.d("DBHelper", "Total No. of Questions = "+ numRows);

        cursor.close();
        db_con.close();

        return numRows ;
    }

    /**
     * Must run before getQuestions, which reads from the static field this method sets.
     */
    public void openSharedDatabase() {

        String databasePath = context.getExternalFilesDir( null ) + "/" + DATABASE_NAME;
        sharedDatabase = SQLiteDatabase.openOrCreateDatabase(new File(databasePath), DATABASE_PASSPHRASE, null);
    }

    @Override
    public synchronized void close () {
        // Closes the shared connection first, then lets the base helper close whatever it holds.
        if (sharedDatabase != null)
            sharedDatabase.close();

        super.close();
    }

    public boolean canOpenDatabase() {

        // Starts as true and becomes false only when opening throws SQLException; any other
        // exception reaches the caller.
        boolean result = true;
        try {
            String databasePath = context.getExternalFilesDir( null ) + "/" + DATABASE_NAME;
            // Opening is the whole test, and the connection is closed at once.
            SQLiteDatabase db_con = SQLiteDatabase.openOrCreateDatabase(new File(databasePath), DATABASE_PASSPHRASE, null);
            db_con.close();
        } catch (SQLException e) {
            e.printStackTrace();

            Log.d("DBHelper", e.toString());
            result = false;
        }

        return result ;
    }
}
