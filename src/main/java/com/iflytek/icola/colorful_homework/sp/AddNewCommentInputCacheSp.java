/*
 * Stores the current account's unsent comment drafts in the default SharedPreferences as one
 * Gson-serialized AddNewCommentInputCache, holding one entry per work id and student id pair. Each
 * public method reads the whole container, looks up, adds or removes a single entry, and writes
 * the whole container back. The overrides at the end give the base class the store, the
 * per-account key and the JSON conversion it uses for get() and save().
 */
package com.iflytek.icola.colorful_homework.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.icola.colorful_homework.model.AddNewCommentInputCache;
import com.iflytek.icola.colorful_homework.model.SingleAddNewCommentInputCache;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.util.sp.AbstractSharePreferenceOperate;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.util.List;

public class AddNewCommentInputCacheSp extends AbstractSharePreferenceOperate<AddNewCommentInputCache> {
	/**
	 * Log tag used when stored JSON cannot be parsed.
	 */
	private final String TAG = getClass().getName();
	/**
	 * Appended to the account id, so account "a1" reads and writes the key
	 * "a1_colorful_homework_comment_input_cache".
	 */
	private static final String KEY_COMMENT_INPUT_CACHE_SUFFIX = "_colorful_homework_comment_input_cache";

	private Context mContext;

	public AddNewCommentInputCacheSp(Context context) {
		mContext = context;
	}

	/**
	 * 获取单个作业对应的输入内容缓存
	 * @param workId 作业id
	 * @param stuId 学生id
	 * @return 单个作业对应的输入内容缓存
	 */
	public SingleAddNewCommentInputCache getSingleCommentInputCache(String workId, String stuId){
		// Null when nothing is stored yet or the stored JSON could not be parsed.
		AddNewCommentInputCache inputCache = get();
		if (inputCache == null) {
			return null;
		}

		List<SingleAddNewCommentInputCache> cacheList = inputCache.getCacheList();
		// Linear scan that returns the first entry matching both ids; TextUtils.equals treats two
		// nulls as equal.
		for (SingleAddNewCommentInputCache sc : cacheList) {
			if (TextUtils.equals(workId, sc.getWorkId()) && TextUtils.equals(stuId, sc.getStuId())) {
				return sc;
			}
		}
		return null;
	}

	/**
	 * 新增单个作业对应的输入内容的缓存
	 * @param inputCache 输入内容的缓存
	 * @return 是否缓存成功
	 */
	public boolean addSingleCommentInputCache(SingleAddNewCommentInputCache inputCache){
		if (inputCache == null) {
			return false;
		}
		AddNewCommentInputCache allInputCache = get();
		// With no stored container, an empty one is created so the first draft can still be saved.
		if (allInputCache == null) {
			allInputCache = new AddNewCommentInputCache(null);
		}
		// The container decides whether the entry is accepted, and the write happens only when it
		// is; otherwise false is returned without touching storage.
		if (allInputCache.addSingleCommentInputCache(inputCache)) {
			return save(allInputCache);
		}
		return false;
	}

	/**
	 * 移除单个作业对应的输入内容的缓存
	 * @param workId 作业id
	 * @param stuId 学生id
	 * @return 是否移除成功
	 */
	public boolean removeSingleCommentInputCache(String workId, String stuId){
		AddNewCommentInputCache allInputCache = get();
		if (allInputCache == null) {
			return false;
		}
		List<SingleAddNewCommentInputCache> cacheList = allInputCache.getCacheList();
		int size = cacheList.size();
		// Only the first matching entry is removed before saving; no match, or no stored
		// container, returns false.
		for (int i = 0; i < size; i++) {
			SingleAddNewCommentInputCache sc = cacheList.get(i);
			if (TextUtils.equals(workId, sc.getWorkId()) && TextUtils.equals(stuId, sc.getStuId())) {
				cacheList.remove(i);
				allInputCache.setCacheList(cacheList);
				return save(allInputCache);
			}
		}
		return false;
	}

	@Override
	protected SharedPreferences getSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	@Override
	protected String getKey() {
		// The key includes the account id, so drafts of different accounts never mix.
		return ServiceFactory.getInstance().getAccountService().getAccountId() + KEY_COMMENT_INPUT_CACHE_SUFFIX;
	}

	@Override
	protected AddNewCommentInputCache get(SharedPreferences sp, String key) {
		String jsonStr = sp.getString(key, null);
		// A missing or empty value means no cache.
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		try {
			return new Gson().fromJson(jsonStr, AddNewCommentInputCache.class);
		} catch (JsonSyntaxException e) {
			MyLogUtil.e(TAG, "JsonSyntaxException", e);
		}
		return null;
	}

	@Override
	protected boolean save(SharedPreferences sp, String key, AddNewCommentInputCache value) {
		// commit() writes synchronously and returns whether the write succeeded, which becomes the
		// result of save.
		return sp.edit().putString(key, new Gson().toJson(value)).commit();
	}
}
