package net.ib.notification.new_sms;

public interface InitialTouchListener {
  /**
   * The position is the tag of the touched letter: the putIndex value, plus one when the star row
   * is shown. The star itself gives 0.
   */
  public void onIndexSelected(int position);
}
