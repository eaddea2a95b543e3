/*
 * Chooses an ad network on a background thread and reports the result. It looks up the device's
 * country code from a geolocation service, downloads an ad network list from the configured URL,
 * and matches the country against that list, falling back to ADMOB. Message 9 is sent to
 * AdModule.mHandler whether or not the lookups succeed. The static URL fields must be set before
 * construction, because the constructor starts the lookup at once.
 */
package com.talmezo.common.ads;

import com.talmezo.common.AdModule;
import com.talmezo.common.Common;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

// The ad network list is read line by line; entries are separated with '*'.
// An entry is either a network code alone (all countries) or "networkcode,countrycode".

public class AdNetworkHelper {
	public static String URL_FOR_ADNETWORKS = null; 
	public static String URL_FOR_ADNETWORKS_2_ORNULL = null;

	/**
	 * Order must match the AdNetwork enum, because a match at index i is turned into
	 * AdNetwork.values()[i]; adding a network means adding it at the same position in both.
	 */
	private final String[] mNetworkCodes =
		{
		"applovin",
		"revmob",
		"mobilecore",
		"appflood",
		"hitfox",
		"heyzap",
		"chartboost",
		"startapp",
		"admob"
		};
	
	public final AdNetwork DEFAULT_AD_NETWORK = AdNetwork.ADMOB;
	
	/**
	 * Replaced by the background thread before message 9 is sent, so readers should wait for that
	 * message.
	 */
	public AdNetwork mAdNetwork = DEFAULT_AD_NETWORK;
	
	public AdModule mAds;
	public enum AdNetwork {APPLOVIN, REVMOB, MOBILECORE, APPFLOOD, HITFOX, HEYZAP, CHARTBOOST, STARTAPP, ADMOB};
	
	public AdNetworkHelper(AdModule adsModule) {
		mAds = adsModule;
		
		if (URL_FOR_ADNETWORKS == null) Common.gCommonInstance.complain("No URL_FOR_ADNETWORKS set in AdNetworkHelper!");
		
		solveAndHandleAdNetwork(); //This will fire the AdModule.mHandler.sendEmptyMessage(9) after it is determined.
	}

	public void solveAndHandleAdNetwork() {
		Runnable r = new Runnable() {

			@Override
			public void run() {
				try {
					// A failed lookup returns an empty code instead of throwing, so the network
					// list is still fetched.
					String countryCode = solveCountryCode();
					mAdNetwork = solveAdNetwork(countryCode);
					System.out.println("Country code and ad network solved: " + countryCode + ", " + mAdNetwork.toString());

					AdModule.mHandler.sendEmptyMessage(9);
				} catch (Exception e) {
					System.out.println("Exception at solveAndHandleAdNetwork : " + e.toString());
					mAdNetwork = DEFAULT_AD_NETWORK;
					AdModule.mHandler.sendEmptyMessage(9);
				}				
			}
			
		};
		
		Thread t = new Thread(r);
		t.start();
	}

	private String solveCountryCode() {
		String solveCountryURL = "http://www.geoplugin.net/json.gp";
		String parsedCountryCode = "";
		BufferedReader in = null;

		try {
			URL url = new URL(solveCountryURL);
			URLConnection conn = url.openConnection();
            conn.setDoInput(true);
            InputStream inStream = conn.getInputStream();                   
            in = new BufferedReader(new InputStreamReader(inStream));
            
            String result;
            while((result = in.readLine()) != null) {
            	if (result.contains("geoplugin_countryCode")) {
            		// For a line such as "geoplugin_countryCode":"US", the part after the colon is
            		// "US", and stripping the quotes and comma leaves US.
            		parsedCountryCode = result.split(":")[1].replaceAll("\"", "");
            		parsedCountryCode = parsedCountryCode.replaceAll(",", "");
            		break;
            	}
            }
		} catch (Exception e) {
			System.out.println("Error solving country code: "+e.toString());
		} finally {
			if (in != null) {
				try { in.close(); } catch (Exception e) { }
			}
		}
		
		return parsedCountryCode;
	}
	
	private AdNetwork solveAdNetwork(String countryCode) {
		AdNetwork network = DEFAULT_AD_NETWORK;
		String adNetworkCode = "";
		BufferedReader in = null;
		
		try {
    		String urlToUse = URL_FOR_ADNETWORKS;
    		
    		// When a second URL is set, each lookup picks one of the two URLs with equal odds.
    		if (URL_FOR_ADNETWORKS_2_ORNULL != null) {
    			Random r = new Random();
    			if (r.nextBoolean()) {
    				urlToUse = URL_FOR_ADNETWORKS_2_ORNULL;
    			}
    		}
    		
    		URL url = new URL(urlToUse);
    		URLConnection conn = url.openConnection();
            conn.setDoInput(true);
            InputStream inStream = conn.getInputStream();                   
            in = new BufferedReader(new InputStreamReader(inStream));
            
            String result;
            while((result = in.readLine()) != null) {
            	if (result.length() > 0) {
	            	// Example with countryCode DE and the line admob,US*chartboost: admob,US has a
	            	// comma but US does not match, so the next entry is tried; chartboost has no
	            	// comma, so it is chosen. Only the inner loop breaks, so a match on a later
	            	// line replaces one from an earlier line.
	            	String[] availableCodes = result.split("\\*");
	            	for (int i = 0; i < availableCodes.length; i++) {
	            		if (!availableCodes[i].contains(",")) { //No commas meaning all countries.
	            			adNetworkCode = availableCodes[i];
	            			break;
	            		} else {
		            		String[] data = availableCodes[i].split(",");
		            		if (data[1].equalsIgnoreCase(countryCode)) {
		            			adNetworkCode = data[0];
		            			break;
		            		} 
	            		} 
	            	} 
            	}
            } 
    	} catch (Exception e) {
    		System.out.println("Exception connecting to server: "+e.toString());
    	} finally {
    		if (in != null) {
    			try { in.close(); } catch (Exception e) { }
    		}
    	}
		
		// A code that is missing or not in mNetworkCodes leaves the ADMOB default. Matching
		// ignores case.
		if (adNetworkCode.length() > 0) {
			for (int i = 0; i < mNetworkCodes.length; i++) {
				if (mNetworkCodes[i].equalsIgnoreCase(adNetworkCode)) { 
					network = AdNetwork.values()[i];
					break;
				}
			}
		}
		
		return network;
	}
}
