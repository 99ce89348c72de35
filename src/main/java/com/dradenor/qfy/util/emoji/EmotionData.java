/*
 * Keeps one static, ordered table that maps bracketed text tokens to drawable resource ids, and
 * fills it once when the class is initialized. getImgByName resolves a single token to its icon id
 * and returns -1 for anything not in the table. getNotes walks the same table in insertion order
 * and wraps each entry in a Note, and size reports how many distinct tokens exist. All three read
 * the one shared public map on every call, so any change other code makes to it shows up in every
 * later result.
 */
package com.dradenor.qfy.util.emoji;

import com.dradenor.qfy.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmotionData
{
	/**
	 * Keys are the full tokens, brackets included, and values are R.drawable ids. LinkedHashMap
	 * keeps iteration in put order, and that order decides the order of the list getNotes returns.
	 * The field is public and not final, so callers can add, remove or replace entries, or swap
	 * the whole map.
	 */
	public static LinkedHashMap<String, Integer> EMOTION_CLASSIC_MAP;
	/**
	 * The JVM runs this block once, during class initialization, so the map is complete before any
	 * static method here can read it. A put of a key that is already present overwrites the value
	 * but keeps the key's first position, so size counts that key once.
	 */
	static
	{
		EMOTION_CLASSIC_MAP = new LinkedHashMap<String, Integer>();
		// Each key wraps its text in square brackets. Lookups must pass the brackets too, because
		// matching is by String equality on the whole key.
		EMOTION_CLASSIC_MAP.put("[\u5472\u7259]", R.drawable.expression_ciya);
		EMOTION_CLASSIC_MAP.put("[\u8c03\u76ae]", R.drawable.expression_tiaopi);
		EMOTION_CLASSIC_MAP.put("[\u6d41\u6c57]", R.drawable.expression_liuhan);
		EMOTION_CLASSIC_MAP.put("[\u5077\u7b11]", R.drawable.expression_titter);
		EMOTION_CLASSIC_MAP.put("[\u518d\u89c1]", R.drawable.expression_goodbye);
		EMOTION_CLASSIC_MAP.put("[\u6572\u6253]", R.drawable.expression_beat);
		EMOTION_CLASSIC_MAP.put("[\u64e6\u6c57]", R.drawable.expression_wipe_perspiration);
		EMOTION_CLASSIC_MAP.put("[\u732a\u5934]", R.drawable.expression_pig);
		EMOTION_CLASSIC_MAP.put("[\u73ab\u7470]", R.drawable.expression_rose);
		EMOTION_CLASSIC_MAP.put("[\u6d41\u6cea]", R.drawable.expression_cry);
		EMOTION_CLASSIC_MAP.put("[\u5927\u54ed]", R.drawable.expression_daku);
		EMOTION_CLASSIC_MAP.put("[\u5618]", R.drawable.expression_xu);
		EMOTION_CLASSIC_MAP.put("[\u9177]", R.drawable.expression_cool);
		EMOTION_CLASSIC_MAP.put("[\u6293\u72c2]", R.drawable.expression_zhuakuang);
		EMOTION_CLASSIC_MAP.put("[\u59d4\u5c48]", R.drawable.expression_weiqu);
		EMOTION_CLASSIC_MAP.put("[\u4fbf\u4fbf]", R.drawable.expression_shit);
		EMOTION_CLASSIC_MAP.put("[\u70b8\u5f39]", R.drawable.expression_bomb);
		EMOTION_CLASSIC_MAP.put("[\u83dc\u5200]", R.drawable.expression_caidao);
		EMOTION_CLASSIC_MAP.put("[\u53ef\u7231]", R.drawable.expression_keai);
		EMOTION_CLASSIC_MAP.put("[\u8272]", R.drawable.expression_se);
		EMOTION_CLASSIC_MAP.put("[\u5bb3\u7f9e]", R.drawable.expression_heixiu);
		EMOTION_CLASSIC_MAP.put("[\u5f97\u610f]", R.drawable.expression_deyi);
		EMOTION_CLASSIC_MAP.put("[\u5410]", R.drawable.expression_tu);
		EMOTION_CLASSIC_MAP.put("[\u5fae\u7b11]", R.drawable.expression_weixiao);
		EMOTION_CLASSIC_MAP.put("[\u6012]", R.drawable.expression_nv);
		EMOTION_CLASSIC_MAP.put("[\u5c34\u5c2c]", R.drawable.expression_ganga);
		EMOTION_CLASSIC_MAP.put("[\u60ca\u6050]", R.drawable.expression_jingkong);
		EMOTION_CLASSIC_MAP.put("[\u51b7\u6c57]", R.drawable.expression_cold_sweat);
		EMOTION_CLASSIC_MAP.put("[\u7231\u5fc3]", R.drawable.expression_loving_heart);
		EMOTION_CLASSIC_MAP.put("[\u793a\u7231]", R.drawable.expression_show_love);
		EMOTION_CLASSIC_MAP.put("[\u767d\u773c]", R.drawable.expression_baiyan);
		EMOTION_CLASSIC_MAP.put("[\u50b2\u6162]", R.drawable.expression_arrogance);
		EMOTION_CLASSIC_MAP.put("[\u96be\u8fc7]", R.drawable.expression_bad);
		EMOTION_CLASSIC_MAP.put("[\u60ca\u8bb6]", R.drawable.expression_jingya);
		EMOTION_CLASSIC_MAP.put("[\u7591\u95ee]", R.drawable.expression_question);
		EMOTION_CLASSIC_MAP.put("[\u56f0]", R.drawable.expression_kun);
		EMOTION_CLASSIC_MAP.put("[\u4e48\u4e48\u54d2]", R.drawable.expression_kiss);
		EMOTION_CLASSIC_MAP.put("[\u61a8\u7b11]", R.drawable.expression_hanxiao);
		EMOTION_CLASSIC_MAP.put("[\u7231\u60c5]", R.drawable.expression_love);
		EMOTION_CLASSIC_MAP.put("[\u8870]", R.drawable.expression_shuai);
		EMOTION_CLASSIC_MAP.put("[\u6487\u5634]", R.drawable.expression_piezui);
		EMOTION_CLASSIC_MAP.put("[\u9634\u9669]", R.drawable.expression_yinxian);
		EMOTION_CLASSIC_MAP.put("[\u594b\u6597]", R.drawable.expression_fendou);
		EMOTION_CLASSIC_MAP.put("[\u53d1\u5446]", R.drawable.expression_fadai);
		EMOTION_CLASSIC_MAP.put("[\u53f3\u54fc\u54fc]", R.drawable.expression_youhengheng);
		EMOTION_CLASSIC_MAP.put("[\u62b1\u62b1]", R.drawable.expression_hug);
		EMOTION_CLASSIC_MAP.put("[\u574f\u7b11]", R.drawable.expression_huaixiao);
		EMOTION_CLASSIC_MAP.put("[\u98de\u543b]", R.drawable.expression_feiwen);
		EMOTION_CLASSIC_MAP.put("[\u9119\u89c6]", R.drawable.expression_bishi);
		EMOTION_CLASSIC_MAP.put("[\u6655]", R.drawable.expression_faint);
		EMOTION_CLASSIC_MAP.put("[\u5927\u5175]", R.drawable.expression_dabin);
		EMOTION_CLASSIC_MAP.put("[\u53ef\u601c]", R.drawable.expression_kelian);
		EMOTION_CLASSIC_MAP.put("[\u5f3a]", R.drawable.expression_qiang);
		EMOTION_CLASSIC_MAP.put("[\u5f31]", R.drawable.expression_ruo);
		EMOTION_CLASSIC_MAP.put("[\u63e1\u624b]", R.drawable.expression_handshake);
		EMOTION_CLASSIC_MAP.put("[\u80dc\u5229]", R.drawable.expression_win);
		EMOTION_CLASSIC_MAP.put("[\u62b1\u62f3]", R.drawable.expression_baoquan);
		EMOTION_CLASSIC_MAP.put("[\u51cb\u8c22]", R.drawable.expression_diaoxie);
		EMOTION_CLASSIC_MAP.put("[\u7c73\u996d]", R.drawable.expression_mifan);
		EMOTION_CLASSIC_MAP.put("[\u86cb\u7cd5]", R.drawable.expression_dangao);
		EMOTION_CLASSIC_MAP.put("[\u897f\u74dc]", R.drawable.expression_xigua);
		EMOTION_CLASSIC_MAP.put("[\u5564\u9152]", R.drawable.expression_beer);
		EMOTION_CLASSIC_MAP.put("[\u74e2\u866b]", R.drawable.expression_ladybird);
		EMOTION_CLASSIC_MAP.put("[\u52fe\u5f15]", R.drawable.expression_gouying);
		// ASCII keys match case-sensitively: "[OK]" finds expression_ok, while "[ok]", or "OK"
		// without brackets, gets -1 from getImgByName.
		EMOTION_CLASSIC_MAP.put("[OK]", R.drawable.expression_ok);
		EMOTION_CLASSIC_MAP.put("[\u7231\u4f60]", R.drawable.expression_aini);
		EMOTION_CLASSIC_MAP.put("[\u5496\u5561]", R.drawable.expression_coffee);
		EMOTION_CLASSIC_MAP.put("[\u6708\u4eae]", R.drawable.expression_moon);
		EMOTION_CLASSIC_MAP.put("[\u5200]", R.drawable.expression_dao);
		EMOTION_CLASSIC_MAP.put("[\u53d1\u6296]", R.drawable.expression_fadou);
		EMOTION_CLASSIC_MAP.put("[\u5dee\u52b2]", R.drawable.expression_chajing);
		EMOTION_CLASSIC_MAP.put("[\u62f3\u5934]", R.drawable.expression_fist);
		EMOTION_CLASSIC_MAP.put("[\u5fc3\u788e\u4e86]", R.drawable.expression_xinsui);
		EMOTION_CLASSIC_MAP.put("[\u592a\u9633]", R.drawable.expression_taiyang);
		EMOTION_CLASSIC_MAP.put("[\u793c\u7269]", R.drawable.expression_liwu);
		EMOTION_CLASSIC_MAP.put("[\u76ae\u7403]", R.drawable.expression_ball);
		EMOTION_CLASSIC_MAP.put("[\u9ab7\u9ac5]", R.drawable.expression_skull);
		EMOTION_CLASSIC_MAP.put("[\u6325\u624b]", R.drawable.expression_wave);
		EMOTION_CLASSIC_MAP.put("[\u95ea\u7535]", R.drawable.expression_lightning);
		EMOTION_CLASSIC_MAP.put("[\u9965\u997f]", R.drawable.expression_hunger);
		EMOTION_CLASSIC_MAP.put("[\u56f0]", R.drawable.expression_kun);
		EMOTION_CLASSIC_MAP.put("[\u5492\u9a82]", R.drawable.expression_zhouma);
		EMOTION_CLASSIC_MAP.put("[\u6298\u78e8]", R.drawable.expression_zhemo);
		EMOTION_CLASSIC_MAP.put("[\u62a0\u9f3b]", R.drawable.expression_cue);
		EMOTION_CLASSIC_MAP.put("[\u9f13\u638c]", R.drawable.expression_guzhang);
		EMOTION_CLASSIC_MAP.put("[\u7cd7\u5927\u4e86]", R.drawable.expression_choudale);
		EMOTION_CLASSIC_MAP.put("[\u5de6\u54fc\u54fc]", R.drawable.expression_zuohengheng);
		EMOTION_CLASSIC_MAP.put("[\u6253\u54c8\u6b20]", R.drawable.expression_dahaqian);
		EMOTION_CLASSIC_MAP.put("[\u5feb\u54ed\u4e86]", R.drawable.expression_kuaikule);
		EMOTION_CLASSIC_MAP.put("[\u5413]", R.drawable.expression_xia);
		EMOTION_CLASSIC_MAP.put("[\u7bee\u7403]", R.drawable.expression_lanqiu);
		EMOTION_CLASSIC_MAP.put("[\u4e52\u4e53]", R.drawable.expression_pingpong);
		EMOTION_CLASSIC_MAP.put("[NO]", R.drawable.expression_no);
		EMOTION_CLASSIC_MAP.put("[\u8df3\u8df3]", R.drawable.expression_tiaotiao);
		EMOTION_CLASSIC_MAP.put("[\u6004\u706b]", R.drawable.expression_ouhuo);
		EMOTION_CLASSIC_MAP.put("[\u8f6c\u5708]", R.drawable.expression_zhuanquan);
		EMOTION_CLASSIC_MAP.put("[\u78d5\u5934]", R.drawable.expression_kowtow);
		EMOTION_CLASSIC_MAP.put("[\u56de\u5934]", R.drawable.expression_huitou);
		EMOTION_CLASSIC_MAP.put("[\u8df3\u7ef3]", R.drawable.expression_tiaosheng);
		EMOTION_CLASSIC_MAP.put("[\u6fc0\u52a8]", R.drawable.expression_excited);
		EMOTION_CLASSIC_MAP.put("[\u8857\u821e]", R.drawable.expression_jiewu);
		EMOTION_CLASSIC_MAP.put("[\u732e\u543b]", R.drawable.expression_xianwen);
		EMOTION_CLASSIC_MAP.put("[\u5de6\u592a\u6781]", R.drawable.expression_zuotaiji);
		EMOTION_CLASSIC_MAP.put("[\u53f3\u592a\u6781]", R.drawable.expression_youtaiji);
		EMOTION_CLASSIC_MAP.put("[\u95ed\u5634]", R.drawable.expression_shut_up);
		EMOTION_CLASSIC_MAP.put("[\u732b\u54aa]", R.drawable.expression_kitty);
		EMOTION_CLASSIC_MAP.put("[\u7ea2\u53cc\u559c]", R.drawable.expression_hongshuangxi);
		EMOTION_CLASSIC_MAP.put("[\u97ad\u70ae]", R.drawable.expression_bianpao);
		EMOTION_CLASSIC_MAP.put("[\u7ea2\u706f\u7b3c]", R.drawable.expression_red_lantern);
		EMOTION_CLASSIC_MAP.put("[\u9ebb\u5c06]", R.drawable.expression_majiang);
		EMOTION_CLASSIC_MAP.put("[\u9ea6\u514b\u98ce]", R.drawable.expression_microphone);
		EMOTION_CLASSIC_MAP.put("[\u793c\u54c1\u888b]", R.drawable.expression_souvenir_bag);
		EMOTION_CLASSIC_MAP.put("[\u4fe1\u5c01]", R.drawable.expression_envelope);
		EMOTION_CLASSIC_MAP.put("[\u8c61\u68cb]", R.drawable.expression_xiangqi);
		EMOTION_CLASSIC_MAP.put("[\u5f69\u5e26]", R.drawable.expression_caidai);
		EMOTION_CLASSIC_MAP.put("[\u8721\u70db]", R.drawable.expression_lazhu);
		EMOTION_CLASSIC_MAP.put("[\u7206\u7b4b]", R.drawable.expression_baojin);
		EMOTION_CLASSIC_MAP.put("[\u68d2\u68d2\u7cd6]", R.drawable.expression_bangbangtang);
		EMOTION_CLASSIC_MAP.put("[\u5976\u74f6]", R.drawable.expression_naiping);
		EMOTION_CLASSIC_MAP.put("[\u9762\u6761]", R.drawable.expression_miantiao);
		EMOTION_CLASSIC_MAP.put("[\u9999\u8549]", R.drawable.expression_banana);
		EMOTION_CLASSIC_MAP.put("[\u98de\u673a]", R.drawable.expression_aircraft);
		EMOTION_CLASSIC_MAP.put("[\u5de6\u8f66\u5934]", R.drawable.expression_zuochetou);
		EMOTION_CLASSIC_MAP.put("[\u8f66\u53a2]", R.drawable.expression_chexiang);
		EMOTION_CLASSIC_MAP.put("[\u53f3\u8f66\u5934]", R.drawable.expression_youchetou);
		EMOTION_CLASSIC_MAP.put("[\u591a\u4e91]", R.drawable.expression_duoyun);
		EMOTION_CLASSIC_MAP.put("[\u4e0b\u96e8]", R.drawable.expression_rain);
		EMOTION_CLASSIC_MAP.put("[\u949e\u7968]", R.drawable.expression_money);
		EMOTION_CLASSIC_MAP.put("[\u718a\u732b]", R.drawable.expression_panda);
		EMOTION_CLASSIC_MAP.put("[\u706f\u6ce1]", R.drawable.expression_bulb);
		EMOTION_CLASSIC_MAP.put("[\u98ce\u8f66]", R.drawable.expression_windmill);
		EMOTION_CLASSIC_MAP.put("[\u95f9\u949f]", R.drawable.expression_alarm);
		EMOTION_CLASSIC_MAP.put("[\u96e8\u4f1e]", R.drawable.expression_yusan);
		EMOTION_CLASSIC_MAP.put("[\u5f69\u7403]", R.drawable.expression_caiqiu);
		EMOTION_CLASSIC_MAP.put("[\u94bb\u6212]", R.drawable.expression_ring);
		EMOTION_CLASSIC_MAP.put("[\u6c99\u53d1]", R.drawable.expression_sofa);
		EMOTION_CLASSIC_MAP.put("[\u7eb8\u5dfe]", R.drawable.expression_zhijing);
		EMOTION_CLASSIC_MAP.put("[\u624b\u67aa]", R.drawable.expression_shouqiang);
		EMOTION_CLASSIC_MAP.put("[\u9752\u86d9]", R.drawable.expression_qinwa);

	}

	/**
	 * Turns a Unicode code point into a String. Character.toChars yields one char for code points
	 * up to 0xFFFF and a surrogate pair above that, so 0x10000 gives a two-char string. A negative
	 * code point or one above 0x10FFFF makes toChars throw IllegalArgumentException.
	 */
	private static String emojiString(int codePoint)
	{
		return new String(Character.toChars(codePoint));
	}

	/**
	 * Counts distinct keys, not put calls, so the figure equals the number of Notes a getNotes
	 * call made at the same moment would return.
	 */
	public static int size()
	{
		return EMOTION_CLASSIC_MAP.size();
	}

	/**
	 * Looks up a token by exact match against the map keys, so the text must include the brackets.
	 * It returns -1 when the token is absent, so callers must test for -1 before passing the
	 * result on as a resource id. A null text also gives -1, because LinkedHashMap.get accepts a
	 * null key and finds no entry for it.
	 */
	public static int getImgByName(String text)
	{
		Integer integer = EMOTION_CLASSIC_MAP.get(text);
		// Null is tested before the Integer is unboxed; unboxing first would throw
		// NullPointerException for an unknown token. Both branches are int, so the method returns
		// a primitive.
		return integer == null ? -1 : integer;
	}

	/**
	 * Returns a new list on each call, with one Note per map entry in insertion order, so index 0
	 * holds the first token put in the static block. Changing the returned list does not touch the
	 * map, and changes to the map only show in lists built afterwards.
	 */
	public static List<Note> getNotes()
	{
		List<Note> notes = new ArrayList<Note>();
		// Iterating the entry set gives each key and value together, so no second lookup is needed
		// per token.
		Set<Map.Entry<String, Integer>> entrySet = EMOTION_CLASSIC_MAP.entrySet();
		for (Map.Entry<String, Integer> entry : entrySet)
		{
			// Note's constructor has package access, so only code in this package, such as this
			// loop, can build Notes.
			notes.add(new Note(entry.getKey(), entry.getValue()));
		}
		// An empty map yields an empty list, never null.
		return notes;
	}

}
