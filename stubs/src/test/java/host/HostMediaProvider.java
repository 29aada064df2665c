/*
 * Host stand-in for the device's media store, which Robolectric lacks: a content provider for
 * the "media" authority over an in-memory SQLite table of a few sounds on the internal volume,
 * with the columns that RingtoneManager asks for. It answers the list queries on
 * content://media/<volume>/audio/media and the lookups on an item URI (.../media/<id>).
 * Tests and the start command register it, which also makes its sounds the default ringtone,
 * notification and alarm sounds, as on a new device, and lets MediaPlayer play them; nothing of
 * it ships in the app.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class HostMediaProvider extends ContentProvider {
    private static final String ITEMS = "content://media/internal/audio/media/";
    private SQLiteDatabase database;

    /** Registers the provider for the media authority in the running test. */
    public static void install() {
        Robolectric.setupContentProvider(HostMediaProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Context context = RuntimeEnvironment.getApplication();
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, Uri.parse(ITEMS + 1));
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, Uri.parse(ITEMS + 3));
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, Uri.parse(ITEMS + 5));
    }

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE audio(_id INTEGER PRIMARY KEY, volume TEXT, title TEXT, title_key TEXT,"
                + " is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER)");
        addSound("Bell", 1, 0, 0);
        addSound("Chime", 1, 0, 0);
        addSound("Ding", 0, 1, 0);
        addSound("Pop", 0, 1, 0);
        addSound("Morning", 0, 0, 1);
        addSound("Rooster", 0, 0, 1);
        return true;
    }

    private void addSound(String title, int ringtone, int notification, int alarm) {
        ContentValues values = new ContentValues();
        values.put("volume", "internal");
        values.put("title", title);
        values.put("title_key", title.toLowerCase());
        values.put("is_ringtone", ringtone);
        values.put("is_notification", notification);
        values.put("is_alarm", alarm);
        database.insert("audio", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Path: <volume>/audio/media, then the row id on an item URI.
        List<String> path = uri.getPathSegments();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("audio");
        builder.appendWhere("volume = ");
        builder.appendWhereEscapeString(path.get(0));
        if (path.size() > 3) {
            builder.appendWhere(" AND _id = " + Long.parseLong(path.get(3)));
        }
        return builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().size() > 3 ? "audio/ogg" : "vnd.android.cursor.dir/audio";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
