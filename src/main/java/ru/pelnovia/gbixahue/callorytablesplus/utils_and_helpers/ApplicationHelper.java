/*
 * Static application-wide helpers built around two stored contexts. setAppContext must be called
 * first: it stores the application context, computes the tablet flag and creates the progress
 * dialog helper that showProgress and hideProgress use. Toasts and the default drawable read the
 * separately set activity context, while the connectivity check and the preference key lookups
 * rely on the application context or resource helpers. The remaining methods are standalone
 * helpers for mail intents, drawable lookup, locale switching, process restart and turning cursors
 * into lists of maps.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.managers.SettingsManager;

public class ApplicationHelper {
	private static Context appContext;
	private static Context activityContext;
	private static boolean isTabletDevice;
	private static ProgressDialogHelper progressDialogHelper;

	public static Context getAppContext() {
		return appContext;
	}

	public static void setAppContext(Context appContext) {
		ApplicationHelper.appContext = appContext;
		ApplicationHelper.isTabletDevice = CompatibilityUtil.isTablet(appContext);
		progressDialogHelper = new ProgressDialogHelper();
	}

	public static Context getActivityContext() {
		return activityContext;
	}

	public static void setActivityContext(Context activityContext) {
		ApplicationHelper.activityContext = activityContext;
	}

	/**
	 * The subject is appended only when non-null, and the body only together with a subject. The
	 * app name is put in parentheses before the subject and is not encoded, e.g. subject "Hi
	 * there" becomes ?subject=(AppName) Hi%20there.
	 */
	public static void sendEmail(Context context, String to, String subject, String body) {
		String appName = context.getResources().getString(R.string.app_name);
		StringBuilder builder = new StringBuilder();
		builder.append("mailto:").append(Uri.encode(to));
		if (subject != null) {
			builder.append("?subject=").append("(").append(appName).append(") ").append(Uri.encode(subject));
			if (body != null) {
				builder.append("&body=").append(Uri.encode(body));
			}
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(builder.toString()));
		context.startActivity(intent);
	}

	public static boolean isTabletDevice() {
		return isTabletDevice;
	}

	public static int getAndroidDrawable(Context ctx, String imgName)
	{
		// getIdentifier returns 0 when no drawable of that name exists, which selects the
		// ic_no_photo fallback.
		int resourceId = ctx.getResources().getIdentifier(imgName, "drawable", ctx.getPackageName());
		if (resourceId == 0) {
			resourceId = R.drawable.ic_no_photo;
		}
		return resourceId;
	}

	public static Drawable getDefaultDrawable() {
		return activityContext.getResources().getDrawable(android.R.drawable.ic_btn_speak_now, null);
	}

	public static void showToast(final Object rawMessage) {
		// Numeric messages are resolved through StringUtils.fetchSourceString, the same lookup
		// used here with R.string ids; anything else is converted with StringUtils.toString.
		if (MathHelper.isNumber(rawMessage)) {
			Toast.makeText(getActivityContext(), StringUtils.fetchSourceString(rawMessage), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivityContext(), StringUtils.toString(rawMessage), Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isInternetConnectionAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// No active network gives null and so false; a network that is still connecting counts as
		// available.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	public static void updateLocale(Resources res, SettingsManager settingsManager) {
		Object localeName = settingsManager.get(getPrefUserLangKey());
		// Only a String value is applied; a missing setting or a value of another type leaves the
		// configuration as it is.
		if (localeName != null && localeName instanceof String) {
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			conf.locale = new Locale((String)localeName);
			res.updateConfiguration(conf, dm);
		}
	}

	public static String getPrefUserLangKey() {
		return StringUtils.fetchSourceString(R.string.pref_lang_user_key);
	}

	public static String getPrefDefaultLangKey() {
		return StringUtils.fetchSourceString(R.string.pref_lang_default_key);
	}

	public static void restartApplication(Context c, int duration) {
		// The process is killed from the UI thread once ThreadHelper runs this task after the
		// given delay.
		ThreadHelper.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}
		}, duration);
	}

	/**
	 * Returns null for a null cursor and an empty list for an empty one. Otherwise each row
	 * becomes a map from column name to a value typed by its column type (integers via getInt, SQL
	 * NULL as a null value). The cursor is then moved back to its earlier position, which may be
	 * -1, before the first row.
	 */
	public static List<Object> dumpCursor(Cursor cursor) {
		List<Object> listRows = null;

		if (cursor != null) {
			listRows = new ArrayList<Object>();

			if (cursor.getCount() != 0) {
				int currentPosition = cursor.getPosition();
				cursor.moveToFirst();
				String[] columns = cursor.getColumnNames();

				do {
					Map<Object, Object> mapObjects = new HashMap<Object, Object>();

					for (int iColumnIndex = 0; iColumnIndex < columns.length; ++iColumnIndex) {
						switch (cursor.getType(iColumnIndex)) {
							case Cursor.FIELD_TYPE_INTEGER:
								mapObjects.put(columns[iColumnIndex], cursor.getInt(iColumnIndex));
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								mapObjects.put(columns[iColumnIndex], cursor.getFloat(iColumnIndex));
								break;
							case Cursor.FIELD_TYPE_STRING:
								mapObjects.put(columns[iColumnIndex], cursor.getString(iColumnIndex));
								break;
							case Cursor.FIELD_TYPE_BLOB:
								mapObjects.put(columns[iColumnIndex], cursor.getBlob(iColumnIndex));
								break;
							case Cursor.FIELD_TYPE_NULL:
								mapObjects.put(columns[iColumnIndex], null);
								break;
							default:
								mapObjects.put(columns[iColumnIndex], "column " + iColumnIndex);
								break;
						}
					}

					// The map is empty only when the cursor has no columns, so such rows are not
					// added.
					if (!mapObjects.isEmpty()) {
						listRows.add(mapObjects);
					}
				} while(cursor.moveToNext());

				cursor.moveToPosition(currentPosition);
			}
		}

		return listRows;
	}

	public static void showProgress(String message) {
		progressDialogHelper.showProgress(message, message);
	}

	public static void hideProgress() {
		progressDialogHelper.hideProgress();
	}
}
