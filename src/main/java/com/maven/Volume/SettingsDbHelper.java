/*
 * Creates and seeds the settings.db SQLite database and hands out one shared helper and its
 * writable database through getInstance. The constructor reads the device's maximum volume for six
 * streams, the ringer mode, the vibrate settings and the locale. onCreate then uses those values
 * to insert four built-in presets scaled to this device and one setting row per option.
 * getDatabase returns null until getInstance has run once.
 */
package com.maven.Volume;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.AudioManager;

public final class SettingsDbHelper extends SQLiteOpenHelper {

	/**
	 * Read once at construction; each preset level is a maximum times a factor, truncated to int,
	 * e.g. ringMax 7 with factor 0.5f stores (int)3.5 = 3.
	 */
	int alarmMax, musicMax, notiMax, ringMax, systemMax, voiceMax;
	int ringerMode, notiVibrate, ringVibrate;
	Resources resources;
	int languageCode; // 언어코드, 한국어 : 1 일본어 : 2 중국어 중국 : 3 중국어 대만 : 4 그 외 : 0 저장
	static SettingsDbHelper instance = null;
	static SQLiteDatabase database = null;

	static SQLiteDatabase getDatabase() {
		return database;
	}	
	/**
	 * Later calls get the cached helper and their context is not used; the first call opens the
	 * writable database, which runs onCreate if settings.db does not exist yet.
	 */
	static SettingsDbHelper getInstance(final Context context) {
		if (instance != null) return instance;

		instance = new SettingsDbHelper(context);
		database = instance.getWritableDatabase();
		return instance;
	}

	public SettingsDbHelper(final Context context) {
		// Database version 1; raising this number makes SQLiteOpenHelper call onUpgrade on an
		// existing database.
		super(context, "settings.db", null, 1);

		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// 프리셋 조절 비율을 정하기 위해 멤버 변수에 최대 볼륨 대입
		alarmMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM); //알람
		musicMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //미디어
		notiMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION); //알림
		ringMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING); //수신벨소리
		systemMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM); //시스템
		voiceMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL); //통화

		ringerMode = audioManager.getRingerMode(); // 0 무음 1 진동 2 소리
		notiVibrate = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION);
		ringVibrate = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);

		// Kept so onCreate, which receives no context, can read the preset names from string
		// resources.
		resources = context.getResources();

		final String language = context.getResources().getConfiguration().locale.getLanguage();
		final String country = context.getResources().getConfiguration().locale.getCountry();

		// Only the language and, for Chinese, the country decide the code; for example language zh
		// with country HK stores 0.
		if (language.equals("ko")) languageCode = 1;
		else if (language.equals("ja")) languageCode = 2;
		else if (language.equals("zh")) {
			if (country.equals("CN")) languageCode = 3;
			else if (country.equals("TW")) languageCode = 4;
			else languageCode = 0;
		} else languageCode = 0;
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {

		// bagic is 1 for the built-in presets inserted below, the value the add-preset screen
		// checks before accepting a name; VIBnoti and VIBring default to 0.
		db.execSQL("CREATE TABLE preset(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name TEXT,alarm INTEGER,music INTEGER,noti INTEGER,ring INTEGER,"
				+ "system INTEGER,voice INTEGER,VIBnoti INTEGER DEFAULT 0,VIBring INTEGER DEFAULT 0,"
				+ "bagic INTEGER DEFAULT 0);");
		
		// The last three values are VIBnoti, VIBring and bagic; for example voiceMax 5 times 0.9f
		// stores (int)4.5 = 4, and a factor of 0.0f always stores 0.
		db.execSQL("INSERT INTO preset(name,alarm,music,noti,ring,system,voice,VIBnoti,VIBring,bagic) "
		+ "VALUES('" + resources.getString(R.string.conferrence) + "',"
		+ (int) (alarmMax * 0.5f) + ", " + (int) (musicMax * 0.5f) + ", "
		+ (int) (notiMax * 0.0f) + ", " + (int) (ringMax * 0.0f) + ", " + (int) (systemMax * 0.0f) + ", "
		+ (int) (voiceMax * 0.9f) + ", 1, 1, 1);");
		
		db.execSQL("INSERT INTO preset(name,alarm,music,noti,ring,system,voice,VIBnoti,VIBring,bagic) "
				+ "VALUES('"+ resources.getString(R.string.normal1) + "',"
				+ (int) (alarmMax * 1f)	 + ", " + (int) (musicMax * 0.8f) + ", "
				+ (int) (notiMax * 0.9f) + ", " + (int) (ringMax * 1f)	+ ", " + (int) (systemMax * 0.8f) + ", "
				+ (int) (voiceMax * 0.9f) +  ", 0, 0, 1);");
		
		db.execSQL("INSERT INTO preset(name,alarm,music,noti,ring,system,voice,VIBnoti,VIBring,bagic) "
				+ "VALUES('"	+ resources.getString(R.string.normal2) + "',"
				+ (int) (alarmMax * 0.8f) + ", " + (int) (musicMax * 0.6f) + ", "
				+ (int) (notiMax * 0.0f)  + ", " + (int) (ringMax * 0.0f) + ", " + (int) (systemMax * 0.0f) + ", "
				+ (int) (voiceMax * 0.9f) +  ", 1, 1, 1);");
		
		db.execSQL("INSERT INTO preset(name,alarm,music,noti,ring,system,voice,VIBnoti,VIBring,bagic) "
				+ "VALUES('"	+ resources.getString(R.string.night)+ "',"
				+ (int) (alarmMax * 0.6f)+ ", " + (int) (musicMax * 0.6f) + ", "
				+ (int) (notiMax * 0.5f) + ", " + (int) (ringMax * 0.5f) + ", " + (int) (systemMax * 0.5f) + ", "
				+ (int) (voiceMax * 0.6f) + ", 0, 0, 1);");
		
		// Name and value pairs; onCreate inserts each name once, so a lookup by name such as BTnow
		// finds a single row.
		db.execSQL("CREATE TABLE setting(_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,value INTEGER);");
		db.execSQL("INSERT INTO setting(name,value) VALUES('BluetoothOn',0);");
		db.execSQL("INSERT INTO setting(name,value) VALUES('BTmusic',5);");
		db.execSQL("INSERT INTO setting(name,value) VALUES('BTring',5);");
		db.execSQL("INSERT INTO setting(name,value) VALUES('BTnow',0);");
		db.execSQL("INSERT INTO setting(name,value)VALUES('BTVibRingOn',0);");
		db.execSQL("INSERT INTO setting(name,value) VALUES('PREmusic',5);");
		db.execSQL("INSERT INTO setting(name,value)VALUES('PREVibNoti',4);");
		db.execSQL("INSERT INTO setting(name,value)VALUES('PREVibRing',4);");
		// RingModeNow keeps the ringer mode seen at creation; the PREVibNotiOn and PREVibRingOn
		// rows below are 1 only when that mode is vibrate.
		db.execSQL("INSERT INTO setting(name,value)VALUES('RingModeNow'," + ringerMode + ");");
		// If the mode matches none of the three ringer constants, neither PREVibNotiOn nor
		// PREVibRingOn is inserted.
		if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			db.execSQL("INSERT INTO setting(name,value)VALUES('PREVibNotiOn',0);");
			db.execSQL("INSERT INTO setting(name,value)VALUES('PREVibRingOn',0);");
		} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
			db.execSQL("INSERT INTO setting(name,value)VALUES('PREVibNotiOn',1);");
			db.execSQL("INSERT INTO setting(name,value)VALUES('PREVibRingOn',1);");
		} else if (ringerMode == AudioManager.RINGER_MODE_SILENT){
			db.execSQL("INSERT INTO setting(name,value)VALUES('PREVibNotiOn',0);");
			db.execSQL("INSERT INTO setting(name,value)VALUES('PREVibRingOn',0);");
		}

		db.execSQL("INSERT INTO setting(name,value)VALUES('ProfileChange',0);");
		db.execSQL("INSERT INTO setting(name,value)VALUES('SongChange',0);");
		db.execSQL("INSERT INTO setting(name,value)VALUES('VibCheck',0);");
		db.execSQL("INSERT INTO setting(name,value)VALUES('VibVolume',0);");
		db.execSQL("INSERT INTO setting(name,value)VALUES('preLanguage'," + languageCode + ");");
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Runs only after the version given to super is raised; it drops any table named dic and
		// then repeats onCreate on the same database.
		db.execSQL("DROP TABLE IF EXISTS dic");
		onCreate(db);
	}
}
