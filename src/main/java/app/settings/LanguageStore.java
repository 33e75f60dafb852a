/*
 * Reads the language setting from data/status/mglang.jr under the "gameLanguage" tag, creating the
 * directory and the file when their b() is false. Only when nothing was read does it build a
 * LanguageSetting from languageId and write it back, so the argument acts as a fallback.
 */
package app.settings;

import core.Globals;
import c.b.a.j.a.i;
import c.b.a.r.m;
import c.b.a.r.p;

public class LanguageStore {
	public c.b.a.k.a_2 languageFile = null;
	public LanguageSetting language = null;
	
	public LanguageStore(int languageId) {
		m json = new m();
		json.b_4 = null;
		json.c_4 = false;
		json.e = true;
		json.d = p.b_2.json;
		json.h.y("gameLanguage", LanguageSetting.class);
		json.i.y(LanguageSetting.class, "gameLanguage");
		
		try {
			c.b.a.k.a_2 statusDirectory = ((i)Globals.platform).c("data/status");
			
			languageFile = ((i)Globals.platform).c("data/status/mglang.jr");
			if(!languageFile.b()) {
				if(!statusDirectory.b())
					statusDirectory.e();
				
				languageFile.c().createNewFile();
			} else {
				language = json.f(LanguageSetting.class, languageFile.m());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Also covers a parse that returned null or an earlier exception; if languageFile is
			// still null, q throws and is caught, leaving language set but unsaved.
			if(language == null) {
				language = new LanguageSetting(Integer.valueOf(languageId));
				
				languageFile.q(
						json.o(language, LanguageSetting.class),
						false,
						null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
