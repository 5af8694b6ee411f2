/*
 * Template identifier sent inside tuple requests; the constructor stores its argument as
 * template_name and leaves template_id null.
 */
package net.ib.notification.network.data;

public class TemplateKey {

  String app_id = "YOUR_APP_ID";

  String template_id;
  String template_name;

  public TemplateKey(String team_id) {
    this.template_name = team_id;
  }
}
