package jp.co.weltalin.android.yssens;

/**
 * モジュールリンクの情報を生成するためのクラスです。
 * 
 * <pre>
 * 例)
 * YSSensLinkModuleCreator creator = new YSSensLinkModuleCreator();
 * creator.setSec("secId");
 * YSSensMap map = new YSSensMap();
 * map.put("keyA", "valueA");
 * creator.setSec("secId", map);
 * creator.addLinks("sec2");
 * creator.addLinks("sec3");
 * creator.addLinks("sec4", ypos);
 * creator.addLinks("sec4", map1);
 * YSSensMap resultMap = creator.get();
 * </pre>
 * 
 */
public class YSSensLinkModuleCreator {

	/**
	 * Result map: "mod" holds the source module, either as a plain string or as {name, params}.
	 * "links" holds the target list once get has been called.
	 */
	private YSSensMap yssensMap;
	private YSSensList<YSSensMap> yssensList;

	/**
	 * コンストラクタです。
	 */
	public YSSensLinkModuleCreator() {
		yssensMap = new YSSensMap();
		yssensList = new YSSensList<YSSensMap>();
	}

	/**
	 * コンストラクタです。secIdをあらかじめ入れます。
	 * 
	 * @param secId リンク元のモジュールID
	 */
	public YSSensLinkModuleCreator(String secId) {
		yssensMap = new YSSensMap();
		yssensList = new YSSensList<YSSensMap>();
		setSec(secId);
	}
	
	/**
	 * コンストラクタです。リンク元のオプションをあらかじめ設定可能です。
	 * 
	 * @param secId リンク元のモジュールID
	 * @param opts リンク元のオプション用マップ
	 */
	public YSSensLinkModuleCreator(String secId, YSSensMap opts) {
		yssensMap = new YSSensMap();
		yssensList = new YSSensList<YSSensMap>();
		setSec(secId, opts);
	}

	/**
	 * リンク先のモジュールIDを追加します。
	 * 
	 * @param secId リンク先のモジュールID
	 * 
	 * @return YSSensLinkModuleCreatorのポインタです。
	 */
	public YSSensLinkModuleCreator addLinks(String secId) {
		try {
			// A secId that fails YSSensLogUtil.isValid is skipped silently, and the builder is
			// still returned for chaining.
			if (!YSSensLogUtil.isValid(secId)) {
				return this;
			}

			YSSensMap innerMap = new YSSensMap();
			innerMap.put("name", secId);
			yssensList.add(innerMap);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensLinkModuleCreator.addLinks", t);
		}
		return this;
	}

	/**
	 * リンク先のモジュールIDを追加します。
	 * 
	 * @param secId リンク先のモジュールID
	 * @param ypos ypos値
	 * @return YSSensLinkModuleCreatorのポインタです。
	 */
	public YSSensLinkModuleCreator addLinks(String secId, String ypos) {
		try {
			if (!YSSensLogUtil.isValid(secId)) {
				return this;
			}

			YSSensMap innerMap = new YSSensMap();
			innerMap.put("name", secId);
			// An invalid ypos drops params entirely, leaving an entry of just {name}.
			if (YSSensLogUtil.isValid(ypos)) {
				YSSensMap innerInnerMap = new YSSensMap();
				innerInnerMap.put("pos", ypos);
				innerMap.put("params", innerInnerMap);
			}
			yssensList.add(innerMap);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensLinkModuleCreator.addLinks", t);
		}
		return this;
	}
	
	
	/**
	 * リンク先のモジュールIDを追加します。
	 * 
	 * @param secId リンク先のモジュールID
	 * @param ypos ypos値
	 * @param opt 付帯情報
	 * @return YSSensLinkModuleCreatorのポインタです。
	 */
	public YSSensLinkModuleCreator addLinks(String secId, String ypos, YSSensMap opt) {
		try {
			if (!YSSensLogUtil.isValid(secId)) {
				return this;
			}

			YSSensMap parentMap = new YSSensMap();
			parentMap.put("name", secId);
			
			// A given opt map is used as is, so "pos" is written into the caller's own map. With
			// no opt and no valid ypos, params is an empty map.
			YSSensMap params = (opt == null) ? new YSSensMap() : opt;
			if (YSSensLogUtil.isValid(ypos)) {
				params.put("pos", ypos);
			}
			
			parentMap.put("params", params);
			yssensList.add(parentMap);
			
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensLinkModuleCreator.addLinks", t);
		}
		return this;
	}
	
	

	/**
	 * リンク先のモジュールIDを追加します。
	 * 
	 * @param secId リンク先のモジュールID
	 * @param opt 付帯情報
	 * @return YSSensLinkModuleCreatorのポインタです。
	 */
	public YSSensLinkModuleCreator addLinks(String secId, YSSensMap opt) {
		try {
			if (!YSSensLogUtil.isValid(secId)) {
				return this;
			}
			
			YSSensMap parent = new YSSensMap();
			
			parent.put("name", secId);
			// Unlike the three-argument form, a null opt leaves params out.
			if (opt != null) {
				parent.put("params", opt);
			}
			
			yssensList.add(parent);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensLinkModuleCreator.addLinks", t);
		}
		return this;
	}
	

	/**
	 * リンク情報を設定したマップを返します。
	 * 
	 * @return YSSensMap
	 */
	public YSSensMap get() {
		try {
			// Puts the same list again on each call and returns this builder's own map. Example:
			// setSec("a") then addLinks("b", "3") gives {mod=a, links=[{name=b, params={pos=3}}]}.
			yssensMap.put("links", yssensList);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensLinkModuleCreator.get", t);
		}
		return yssensMap;
	}

	/**
	 * リンク元のモジュールIDを指定します。
	 * 
	 * @param secId リンク元のモジュールID
	 * @return YSSensLinkModuleCreatorのポインタです。
	 */
	public YSSensLinkModuleCreator setSec(String secId) {
		try {
			if (!YSSensLogUtil.isValid(secId)) {
				return this;
			}
			yssensMap.put("mod", secId);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensLinkModuleCreator.setSec", t);
		}
		return this;
	}
	
	/**
	 * リンク元のモジュールIDを指定します。
	 * 
	 * @param secId リンク元のモジュールID
	 * @param opt 付帯情報
	 * @return YSSensLinkModuleCreatorのポインタです。
	 */
	public YSSensLinkModuleCreator setSec(String secId, YSSensMap opt) {
		try {
			if (!YSSensLogUtil.isValid(secId)) {
				return this;
			}
			// A later setSec replaces any earlier "mod". Its shape switches between string and map
			// depending on whether opt is null.
			if(opt == null) {
				yssensMap.put("mod", secId);
			} else {
				YSSensMap parentMap = new YSSensMap();
				parentMap.put("name", secId);
				parentMap.put("params", opt);
				yssensMap.put("mod", parentMap);
			}
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensLinkModuleCreator.setSec", t);
		}
		
		return this;
	}
}
