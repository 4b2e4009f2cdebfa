/*
 * Holds a customer's contact data as plain String bean properties, all null until set. PROPERTIES
 * lists the names of these properties, matching the getters and setters, so a by-name copier such
 * as BeanTools.beanCopy can move every customer field at once.
 */
package dev.entities;

/**
 * A customer, as filled in by the customer form.
 */
public class Customer
{
  /** The names of the bean properties of a customer. */
  public static final String[] PROPERTIES = {"firstName", "lastName", "title", "company", "phone", "email",
                                             "address", "city", "zip", "state", "country"};

  /**
   * Each field backs the property named like the field without its f prefix and with a lower-case
   * first letter; for example, fZip backs "zip" and fFirstName backs "firstName".
   */
  protected String fFirstName;
  protected String fLastName;
  protected String fTitle;
  protected String fCompany;
  protected String fPhone;
  protected String fEmail;
  protected String fAddress;
  protected String fCity;
  protected String fZip;
  protected String fState;
  protected String fCountry;

  /**
   * Setters store values exactly as given, including null or empty text; there is no validation.
   */
  public String getFirstName() { return fFirstName; }
  public void setFirstName(String value) { fFirstName = value; }
  public String getLastName() { return fLastName; }
  public void setLastName(String value) { fLastName = value; }
  public String getTitle() { return fTitle; }
  public void setTitle(String value) { fTitle = value; }
  public String getCompany() { return fCompany; }
  public void setCompany(String value) { fCompany = value; }
  public String getPhone() { return fPhone; }
  public void setPhone(String value) { fPhone = value; }
  public String getEmail() { return fEmail; }
  public void setEmail(String value) { fEmail = value; }
  public String getAddress() { return fAddress; }
  public void setAddress(String value) { fAddress = value; }
  public String getCity() { return fCity; }
  public void setCity(String value) { fCity = value; }
  public String getZip() { return fZip; }
  public void setZip(String value) { fZip = value; }
  public String getState() { return fState; }
  public void setState(String value) { fState = value; }
  public String getCountry() { return fCountry; }
  public void setCountry(String value) { fCountry = value; }
}
