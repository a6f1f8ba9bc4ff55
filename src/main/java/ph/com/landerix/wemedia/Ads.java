package ph.com.landerix.wemedia;
public class Ads { }
