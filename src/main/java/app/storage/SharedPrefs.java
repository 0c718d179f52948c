package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvilix.kit.ssp.SspPreferences;

/**
 * All values live in the private preference file "solvilix"; each call opens it anew through
 * SspPreferences.
 */
public class SharedPrefs {

  private static final String PREF_NAME = "solvilix";

  /**
   * 检查SharedPrefs中是否存在指定key
   */
  public static boolean hasKey(Context context, String key) {
    // A null context is treated as a missing key and returns false.
    if (context == null) {
      return false;
    }

    SspPreferences sp = new SspPreferences(context, PREF_NAME, Context.MODE_PRIVATE);
    return sp.contains(key);
  }

  /**
   * 获取SharedPrefs中指定key的boolean类型值
   *
   * @param key 键
   * @param defValue 默认值
   * @return key对应的值 如果改key不存在 返回defValue
   */
  public static boolean getBoolean(Context context, String key, boolean defValue) {
    // A null context gets defValue back, which callers cannot tell apart from an absent key.
    if (context == null) {
      return defValue;
    }

    SspPreferences sp = new SspPreferences(context, PREF_NAME, Context.MODE_PRIVATE);
    return sp.getBoolean(key, defValue);
  }

  /**
   * 获取SharedPrefs中指定key的int类型值
   *
   * @param key 键
   * @param defValue 默认值
   * @return key对应的值 如果改key不存在 返回defValue
   */
  public static int getInt(Context context, String key, int defValue) {
    if (context == null) {
      return defValue;
    }

    SspPreferences sp = new SspPreferences(context, PREF_NAME, Context.MODE_PRIVATE);
    return sp.getInt(key, defValue);
  }

  /**
   * 获取SharedPrefs中指定key的long类型值
   *
   * @param key 键
   * @param defValue 默认值
   * @return key对应的值 如果改key不存在 返回defValue
   */
  public static long getLong(Context context, String key, long defValue) {
    if (context == null) {
      return defValue;
    }

    SspPreferences sp = new SspPreferences(context, PREF_NAME, Context.MODE_PRIVATE);
    return sp.getLong(key, defValue);
  }

  /**
   * 获取SharedPrefs中指定key的String类型值
   *
   * @param key 键
   * @param defValue 默认值
   * @return key对应的值 如果改key不存在 返回defValue
   */
  public static String getString(Context context, String key, String defValue) {
    if (context == null) {
      return defValue;
    }

    SspPreferences sp = new SspPreferences(context, PREF_NAME, Context.MODE_PRIVATE);
    return sp.getString(key, defValue);
  }

  public static boolean remove(Context context, String key) {
    if (context == null) {
      return false;
    }

    SspPreferences sp = new SspPreferences(context, PREF_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.remove(key);
    // Unlike the put methods, this returns the actual commit result.
    return editor.commit();
  }

  /**
   * 为SharedPrefs设置指定key的boolean类型值 如果key已存在 旧值将被覆盖
   *
   * @param key 键
   * @param value 值
   */
  public static boolean putBoolean(Context context, String key, boolean value) {
    if (context == null) {
      return false;
    }

    SspPreferences sp = new SspPreferences(context, PREF_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putBoolean(key, value);
    // editor.commit() 立刻（同步）写到文件里 比editor.apply()获取速度慢 但可保证写入
    editor.commit();
    // Returns true even if commit fails; false is returned only for a null context.
    return true;
  }

  /**
   * 为SharedPrefs设置指定key的int类型值 如果key已存在 旧值将被覆盖
   *
   * @param key 键
   * @param value 值
   */
  public static boolean putInt(Context context, String key, int value) {
    if (context == null) {
      return false;
    }

    SspPreferences sp = new SspPreferences(context, PREF_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putInt(key, value);
    // editor.commit() 立刻（同步）写到文件里 比editor.apply()获取速度慢 但可保证写入
    editor.commit();
    return true;
  }

  /**
   * 为SharedPrefs设置指定key的long类型值 如果key已存在 旧值将被覆盖
   *
   * @param key 键
   * @param value 值
   */
  public static boolean putLong(Context context, String key, long value) {
    if (context == null) {
      return false;
    }

    SspPreferences sp = new SspPreferences(context, PREF_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putLong(key, value);
    // editor.commit() 立刻（同步）写到文件里 比editor.apply()获取速度慢 但可保证写入
    editor.commit();
    return true;
  }

  /**
   * 为SharedPrefs设置指定key的String类型值 如果key已存在 旧值将被覆盖
   *
   * @param key 键
   * @param value 值
   */
  public static boolean putString(Context context, String key, String value) {
    if (context == null) {
      return false;
    }

    SspPreferences sp = new SspPreferences(context, PREF_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString(key, value);
    // commit writes synchronously and blocks the calling thread, as in the other put methods.
    editor.commit();
    return true;
  }
}
