/*
 * Groups the asset object, three font maps keyed by id, twenty-eight stage fields and the current
 * language setting. loadLanguageBundle first chooses a LanguageStore from the system locale when
 * none is set, then loads the matching properties file into bundle. queueAsset and the pack
 * loaders pass asset names to assets.
 */
package app.settings;

import core.Globals;
import c.b.a.j.a.h;
import c.b.a.j.a.i;
import c.b.a.l.r.b_2;
import c.b.a.l.r.l;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class GameResources {
	/**
	 * queueAsset locks on this object, but loadAllPacks and loadPack call it without that lock.
	 */
	public c.b.a.h.e_2 assets = new c.b.a.h.e_2();

	public Map<Integer, b_2> defaultFonts = new HashMap<Integer, b_2>();
	public Map<Integer, b_2> redFonts = new HashMap<Integer, b_2>();
	public Map<Integer, b_2> verdanaFonts = new HashMap<Integer, b_2>();
	
	public ResourceBundle bundle;
	public LanguageStore languageSetting = null;
	
	public b_2 stage1;
	public b_2 stage2;
	public b_2 stage3;
	public b_2 stage4;
	public b_2 stage5;
	public b_2 stage6;
	public b_2 stage7;
	public b_2 stage8;
	public b_2 stage9;
	public b_2 stage10;
	public b_2 stage11;
	public b_2 stage12;
	public b_2 stage13;
	public b_2 stage14;
	public b_2 stage15;
	public b_2 stage16;
	public b_2 stage17;
	public b_2 stage18;
	public b_2 stage19;
	public b_2 stage20;
	public b_2 stage21;
	public b_2 stage22;
	public b_2 stage23;
	public b_2 stage24;
	public b_2 stage25;
	public b_2 stage26;
	public b_2 stage27;
	public b_2 stage28;
	
	/**
	 * Returns null when no store was chosen yet or its language is unset.
	 */
	public Integer getLanguageId() {
		return languageSetting != null && languageSetting.language != null ?  languageSetting.language.id : null; 
	}
	
	public void queueAsset(String assetName) {
		synchronized(assets) {
			assets.x(assetName, l.class, null);
		}
	}
	
	public void loadLanguageBundle() {
		c.b.a.c_2.a_2 internal = c.b.a.c_2.a_2.Internal;
		
		Locale locale = Locale.getDefault();

		// Maps locales to ids: es 26, ca 28, fr 29, it 50, pt 51, de 52, anything else 27.
		// LanguageStore uses this id only when mglang.jr yields nothing, so a saved choice wins; a
		// French locale with a saved 26 still loads Spanish.
		if (languageSetting == null) {
			// Set to the system localized language, default english
			languageSetting =
					locale.getLanguage().equals("es") ? new LanguageStore(26) :
					locale.getLanguage().equals("ca") ? new LanguageStore(28) :
					locale.getLanguage().equals("fr") ? new LanguageStore(29) :
					locale.getLanguage().equals("it") ? new LanguageStore(50) :
					locale.getLanguage().equals("pt") ? new LanguageStore(51) :
					locale.getLanguage().equals("de") ? new LanguageStore(52) :
					new LanguageStore(27);
		}
		
		// All seven file handles are built up front even though only one is read.
		c.b.a.k.a_2 defaultFile =
				new h(((i)Globals.platform).c_4, "data/i18n/GameResources.properties", internal);
		
		c.b.a.k.a_2 es_ES_file =
				new h(((i)Globals.platform).c_4, "data/i18n/GameResources_es_ES.properties", internal);
		c.b.a.k.a_2 ca_ES_file =
				new h(((i)Globals.platform).c_4, "data/i18n/GameResources_ca_ES.properties", internal);
		c.b.a.k.a_2 fr_FR_file =
				new h(((i)Globals.platform).c_4, "data/i18n/GameResources_fr_FR.properties", internal);
		c.b.a.k.a_2 it_IT_file =
				new h(((i)Globals.platform).c_4, "data/i18n/GameResources_it_IT.properties", internal);
		c.b.a.k.a_2 pt_PT_file =
				new h(((i)Globals.platform).c_4, "data/i18n/GameResources_pt_PT.properties", internal);
		c.b.a.k.a_2 de_DE_file =
				new h(((i)Globals.platform).c_4, "data/i18n/GameResources_de_DE.properties", internal);
		
		try {
			// Ids outside the six listed, including 27, and a null language fall through to
			// GameResources.properties. If reading throws, bundle keeps its previous value, which
			// is null on the first call.
			bundle =
				languageSetting.language != null &&
					languageSetting.language.id.equals(26) ?
					new PropertyResourceBundle(es_ES_file.k()) :
				languageSetting.language != null &&
				languageSetting.language.id.equals(28) ?
					new PropertyResourceBundle(ca_ES_file.k()) :
				languageSetting.language != null &&
				languageSetting.language.id.equals(29) ?
					new PropertyResourceBundle(fr_FR_file.k()) :
				languageSetting.language != null &&
				languageSetting.language.id.equals(50) ?
					new PropertyResourceBundle(it_IT_file.k()) :
				languageSetting.language != null &&
				languageSetting.language.id.equals(51) ?
					new PropertyResourceBundle(pt_PT_file.k()) :
				languageSetting.language != null &&
				languageSetting.language.id.equals(52) ?
					new PropertyResourceBundle(de_DE_file.k()) :
					new PropertyResourceBundle(defaultFile.k());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public b_2 getFont(String type, int fontId) {
		// "verdana" selects verdanaFonts, "red" selects redFonts, and anything else, including
		// null, selects defaultFonts; an unknown fontId yields null.
		Map<Integer, b_2> targetFont = type != null && type.equals("verdana") ?
				verdanaFonts :
				(type != null && type.equals("red") ? redFonts : defaultFonts);

		return targetFont.get(fontId);
	}
	
	/**
	 * Each of the nine fixed pack names is passed to B only when assets.w returns true for it.
	 */
	public void loadAllPacks() {
		if (assets.w("data/simon.pack"))
			assets.B("data/simon.pack");
		if (assets.w("data/numbers.pack"))
			assets.B("data/numbers.pack");
		if (assets.w("data/colors.pack"))
			assets.B("data/colors.pack");
		if (assets.w("data/letters.pack"))
			assets.B("data/letters.pack");
		if (assets.w("data/fruits.pack"))
			assets.B("data/fruits.pack");
		if (assets.w("data/animals.pack"))
			assets.B("data/animals.pack");
		if (assets.w("data/vehicles.pack"))
			assets.B("data/vehicles.pack");
		if (assets.w("data/insects.pack"))
			assets.B("data/insects.pack");
		if (assets.w("data/lights.pack"))
			assets.B("data/lights.pack");
	}
	
	/**
	 * Applies the same check to a single caller-supplied name.
	 */
	public void loadPack(String packName) {
		if (assets.w(packName))
			assets.B(packName);
	}
}
