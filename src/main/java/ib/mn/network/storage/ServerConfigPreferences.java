/*
 * Persists a host and a port for each named endpoint (ts, message, file, cdn, report, lbs, mo) in
 * the shared BasePreferences file. Every setter commits synchronously and does nothing before
 * BasePreferences.init. Every getter returns null for a domain or -1 for a port both before init
 * and when the key is absent, so callers cannot tell those two cases apart.
 */
package ib.mn.network.storage;

public class ServerConfigPreferences extends BasePreferences {
	/**
	 * Key names live in static fields; renaming one orphans values already stored under the old
	 * name, because the getters then fall back to null or -1.
	 */
	private static String messageServerDomainKey = "messageserverdomain";
	private static String messageServerPortKey = "messageserverport";
	private static String fileDomainKey = "filedomain";
	private static String filePortKey = "fileport";
	private static String cdnDomainKey = "cdndomain";
	private static String cdnPortKey = "cdnport";
	private static String reportDomainKey = "reportdomain";
	private static String reportPortKey = "reportport";
	
	/**
	 * The ts keys are written inline rather than through a field, so the setter and getter must
	 * use the identical literal.
	 */
	public static void setTsDomain(String domain) {
		// Passing null removes the key in SharedPreferences, after which getTsDomain() returns
		// null.
		if(getPreferences()!=null) getPreferences().edit().putString("tsdomain", domain).commit();
	}
	
	public static String getTsDomain() {
		if(getPreferences()==null) return null;
		return getPreferences().getString("tsdomain", null);
	}
	
	public static void setTsPort(int port) {
		// No range check happens here, so 0 or a negative port is stored as given and returned
		// unchanged.
		if(getPreferences()!=null) getPreferences().edit().putInt("tsport", port).commit();
	}
	
	public static int getTsPort() {
		if(getPreferences()==null) return -1;
		return getPreferences().getInt("tsport", -1);
	}
	
	public static void setMessageServerDomain(String domain) {
		if(getPreferences()!=null) getPreferences().edit().putString(messageServerDomainKey, domain).commit();
	}
	
	public static String getMessageServerDomain() {
		if(getPreferences()==null) return null;
		return getPreferences().getString(messageServerDomainKey, null);
	}
	
	public static void setMessageServerPort(int port) {
		if(getPreferences()!=null) getPreferences().edit().putInt(messageServerPortKey, port).commit();
	}
	
	public static int getMessageServerPort() {
		if(getPreferences()==null) return -1;
		return getPreferences().getInt(messageServerPortKey, -1);
	}
	
	/**
	 * The file endpoint keeps its domain and port under separate keys; each setter is its own
	 * commit and disk write.
	 */
	public static void setFileDomain(String domain) {
		if(getPreferences()!=null) getPreferences().edit().putString(fileDomainKey, domain).commit();
	}
	
	public static String getFileDomain() {
		if(getPreferences()==null) return null;
		return getPreferences().getString(fileDomainKey, null);
	}
	
	public static void setFilePort(int port) {
		if(getPreferences()!=null) getPreferences().edit().putInt(filePortKey, port).commit();
	}
	
	public static int getFilePort() {
		if(getPreferences()==null) return -1;
		return getPreferences().getInt(filePortKey, -1);
	}
	
	public static void setCdnDomain(String domain) {
		if(getPreferences()!=null) getPreferences().edit().putString(cdnDomainKey, domain).commit();
	}
	
	public static String getCdnDomain() {
		if(getPreferences()==null) return null;
		return getPreferences().getString(cdnDomainKey, null);
	}
	
	public static void setCdnPort(int port) {
		if(getPreferences()!=null) getPreferences().edit().putInt(cdnPortKey, port).commit();
	}
	
	/**
	 * The report domain and port change independently; setting one leaves the other as it was.
	 */
	public static void setReportDomain(String domain) {
		if(getPreferences()!=null) getPreferences().edit().putString(reportDomainKey, domain).commit();
	}
	
	public static String getReportDomain() {
		if(getPreferences()==null) return null;
		return getPreferences().getString(reportDomainKey, null);
	}
	
	public static void setReportPort(int port) {
		if(getPreferences()!=null) getPreferences().edit().putInt(reportPortKey, port).commit();
	}
	
	public static int getReportPort() {
		if(getPreferences()==null) return -1;
		return getPreferences().getInt(reportPortKey, -1);
	}
	
	private static String lbsDomainKey = "lbsdomain";
	private static String lbsPortKey = "lbsport";
	
	public static void setLbsDomain(String domain) {
		if(getPreferences()!=null) getPreferences().edit().putString(lbsDomainKey, domain).commit();
	}
	
	public static String getLbsDomain() {
		if(getPreferences()==null) return null;
		return getPreferences().getString(lbsDomainKey, null);
	}
	
	public static void setLbsPort(int port) {
		if(getPreferences()!=null) getPreferences().edit().putInt(lbsPortKey, port).commit();
	}
	
	/**
	 * A stored -1 cannot be told apart from "before init" or "never set".
	 */
	public static int getLbsPort() {
		if(getPreferences()==null) return -1;
		return getPreferences().getInt(lbsPortKey, -1);
	}
	
	private static String moDomainKey = "modomain";
	private static String moPortKey = "moport";
	
	public static void setMoDomain(String domain) {
		if(getPreferences()!=null) getPreferences().edit().putString(moDomainKey, domain).commit();
	}
	
	public static void setMoPort(int port) {
		if(getPreferences()!=null) getPreferences().edit().putInt(moPortKey, port).commit();
	}
	
}
