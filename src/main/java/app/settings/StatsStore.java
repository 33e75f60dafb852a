/*
 * Keeps game statistics in the file data/status/jrStats.jr. The constructor sets up a serializer
 * and creates the directory and an empty file on first run, or else parses the saved statistics.
 * save writes them back.
 */
package app.settings;

import core.Globals;
import app.game.BoardStats;
import c.b.a.j.a.i;
import c.b.a.k.a_2;
import c.b.a.r.m;
import c.b.a.r.p;

public class StatsStore {
	
	public a_2 statsFile = null;
	public BoardStats statistics = null;
    public StatsStore(){
        m json = new m();
        json.b_4 = null;
        json.c_4 = false;
        json.e = true;
        json.d = p.b_2.json;
        json.h.y("gameStatistics", BoardStats.class);
	    json.i.y(BoardStats.class,"gameStatistics");
	    
	    // Create the stats file on first run, otherwise load the saved statistics
	    try {
	    	i file = Globals.platform;
		    a_2 directory = file.c("data/status");
		    
		    statsFile = file.c("data/status/jrStats.jr");
		    
		    if (!statsFile.b()) {
			    if (!directory.b()) {
				    directory.e();
			    }
			    statsFile.c().createNewFile();
		    } else {
			    statistics = json.f(BoardStats.class, statsFile.m());
		    }
	    } catch (Exception e) {
		    e.printStackTrace();
	    }

        try {
            // This covers a first run, where the new file is empty, and also a load that threw, so
            // default statistics are written over the file at once.
            if(statistics == null) {
                statistics = new BoardStats();
                String serialized = json.o(statistics, LanguageSetting.class);
                statsFile.q(serialized, false, null);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns true only when the file handle exists and serializing and writing finish without an
     * exception. It uses a fresh serializer without the constructor's setup.
     */
    public boolean save() {
    	boolean value = false;
    	if (statsFile != null) {
		    try {
		    	m json = new m();
			    String serialized = json.o(statistics, LanguageSetting.class);
			    statsFile.q(serialized, false, null);
			    value = true;
		    } catch (Exception e) {
			    e.printStackTrace();
		    }
	    }
    	return value;
    }
}
