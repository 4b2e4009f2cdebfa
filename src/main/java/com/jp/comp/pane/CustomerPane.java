/*
 * Builds a Swing form for a customer's name, title, company, phone, email, optional confirmation
 * email, address, city, zip, state and country, and copies those values to and from a Customer
 * with toForm and fromForm. Every text field document and both combo boxes report to the pane
 * itself, so any edit flips a modified flag that is published as a property change. checkValid
 * walks the fields in a fixed order, shows one error dialog for the first failure and moves focus
 * there. Label texts, mnemonics, messages and the two countries that enable the state box come
 * from a resource bundle and a static string table built at class load.
 */
package com.jp.comp.pane;

import dev.entities.Customer;
import dev.gui.IndicatorHolder;
import dev.gui.JTextFieldEx;
import dev.gui.combo.CountryCombobox;
import dev.gui.combo.StateCombobox;
import dev.util.StringUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The pane is its own DocumentListener and ActionListener; jbInit registers it on all nine text
 * documents and both combo boxes, so no separate listener objects exist.
 */
public class CustomerPane extends JPanel implements DocumentListener,ActionListener {
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel lblFirstName = new JLabel();
    JTextFieldEx edtFirstName = new JTextFieldEx();
    JLabel lblLastName = new JLabel();
    JTextFieldEx edtLastName = new JTextFieldEx();
    JLabel lblTitle = new JLabel();
    JTextFieldEx edtTitle = new JTextFieldEx();
    JLabel lblCompany = new JLabel();
    JTextFieldEx edtCompany = new JTextFieldEx();
    JLabel lblPhone = new JLabel();
    JTextFieldEx edtPhone = new JTextFieldEx();
    JLabel lblEmail = new JLabel();
    JTextFieldEx edtEmail = new JTextFieldEx();
    JLabel lblState = new JLabel();
    JLabel lblCountry = new JLabel();
    CountryCombobox cbxCountry = new CountryCombobox();
    JLabel lblAddress = new JLabel();
    JTextFieldEx edtAddress = new JTextFieldEx();
    JLabel lblZip = new JLabel();
    JTextFieldEx edtZip = new JTextFieldEx();
    JLabel lblCity = new JLabel();
    JTextFieldEx edtCity = new JTextFieldEx();
    StateCombobox cbxState = new StateCombobox();
    /**
     * Last component that checkValid flagged, set through requestFocusInvalid(JComponent) and
     * reused by the no-argument overload. A passing check leaves it as it was.
     */
    protected JComponent fInvalidComponent;

    /**
     * Instance field initializers, including lblConfirmEmail and edtConfirmEmail declared further
     * down, run before this body, so jbInit can use them. jbInit must run first because
     * setRequired scans the children it adds. Any exception inside jbInit, such as charAt(0) on an
     * empty resource string, skips the rest of the layout and the setRequired call, and is only
     * printed.
     */
    public CustomerPane() {
        try {
            jbInit();
            setRequired(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wires listeners, sets label texts and keyboard mnemonics, then places components on an
     * eight-row GridBag grid where columns 0 and 2 hold labels and columns 1 and 3 hold fields.
     * Row 0 is first and last name, row 1 title and company, rows 2 to 5 are phone, email, confirm
     * email and address spanning columns 1 to 3, row 6 city and state, row 7 zip and country.
     */
    private void jbInit() throws Exception {
        edtAddress.getDocument().addDocumentListener(this);
        edtCity.getDocument().addDocumentListener(this);
        edtCompany.getDocument().addDocumentListener(this);
        edtEmail.getDocument().addDocumentListener(this);
        edtFirstName.getDocument().addDocumentListener(this);
        edtLastName.getDocument().addDocumentListener(this);
        edtPhone.getDocument().addDocumentListener(this);
        edtTitle.getDocument().addDocumentListener(this);
        edtZip.getDocument().addDocumentListener(this);
        cbxCountry.addActionListener(this);
        cbxState.addActionListener(this);
        // Each mnemonic is the first character of a bundle entry; an empty entry throws
        // StringIndexOutOfBoundsException here.
        lblCountry.setDisplayedMnemonic(res.getString(strings[29]).charAt(0));
        lblCountry.setLabelFor(cbxCountry);
        lblState.setDisplayedMnemonic(res.getString(strings[30]).charAt(0));
        lblState.setLabelFor(cbxState);
        cbxState.setMinimumWidth(70);
        cbxState.setPreferredWidth(70);
        lblCity.setDisplayedMnemonic(res.getString(strings[25]).charAt(0));
        lblCity.setLabelFor(edtCity);
        lblZip.setDisplayedMnemonic(res.getString(strings[24]).charAt(0));
        lblZip.setLabelFor(edtZip);
        lblAddress.setDisplayedMnemonic(res.getString(strings[26]).charAt(0));
        lblAddress.setLabelFor(edtAddress);
        lblEmail.setDisplayedMnemonic(res.getString(strings[17]).charAt(0));
        lblEmail.setLabelFor(edtEmail);
        lblPhone.setDisplayedMnemonic(res.getString(strings[16]).charAt(0));
        lblPhone.setLabelFor(edtPhone);
        lblCompany.setDisplayedMnemonic(res.getString(strings[8]).charAt(0));
        lblCompany.setLabelFor(edtCompany);
        lblTitle.setDisplayedMnemonic(res.getString(strings[22]).charAt(0));
        lblTitle.setLabelFor(edtTitle);
        lblLastName.setDisplayedMnemonic(res.getString(strings[20]).charAt(0));
        lblLastName.setLabelFor(edtLastName);
        lblFirstName.setDisplayedMnemonic(res.getString(strings[18]).charAt(0));
        lblFirstName.setLabelFor(edtFirstName);
        lblFirstName.setText(res.getString(strings[13]));
        this.setLayout(gridBagLayout1);
        lblLastName.setText(res.getString(strings[19]));
        // Listeners are already attached, so these setText calls go through documentChanged
        // handling; on a fresh empty document writing an empty string adds and removes nothing, so
        // no event fires and fModified stays false.
        edtFirstName.setText("");
        edtFirstName.setPreferredWidth(100);
        edtFirstName.setMinimumWidth(100);
        edtLastName.setText("");
        lblTitle.setText(res.getString(strings[27]));
        edtTitle.setMinimumWidth(100);
        edtTitle.setPreferredWidth(100);
        edtTitle.setText("");
        lblCompany.setText(res.getString(strings[21]));
        edtCompany.setText("");
        lblPhone.setText(res.getString(strings[12]));
        lblEmail.setText(res.getString(strings[15]));
        edtPhone.setText("");
        edtEmail.setText("");
        lblState.setText(res.getString(strings[11]));
        lblCountry.setText(res.getString(strings[28]));
        lblAddress.setText(res.getString(strings[23]));
        edtAddress.setText("");
        lblZip.setText(res.getString(strings[9]));
        edtZip.setText("");
        edtZip.setPreferredWidth(70);
        edtZip.setMinimumWidth(70);
        lblCity.setText(res.getString(strings[14]));
        edtCity.setText("");
        edtCity.setPreferredWidth(100);
        edtCity.setMinimumWidth(100);
        cbxCountry.setPreferredWidth(150);
        // The confirmation row starts hidden and setConfirmEmail shows it. Its caption comes
        // straight from the string table rather than through the bundle, and its mnemonic is fixed
        // instead of read from a resource.
        lblConfirmEmail.setVisible(false);
        lblConfirmEmail.setDisplayedMnemonic('C');
        lblConfirmEmail.setLabelFor(edtConfirmEmail);
        lblConfirmEmail.setText(strings[10]);
        edtConfirmEmail.setVisible(false);
        // Column 0 labels use a 5-pixel left inset while column 2 labels use 10, so they stand
        // apart from the column 1 fields beside them.
        this.add(lblFirstName,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 0), 0, 0));
        this.add(lblTitle,
                 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 0), 0, 0));
        this.add(lblPhone,
                 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 0), 0, 0));
        this.add(lblEmail,
                 new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 0), 0, 0));
        this.add(lblZip,
                 new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 0), 0, 0));
        this.add(lblCity,
                 new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 0), 0, 0));
        this.add(lblConfirmEmail,
                 new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 0), 0, 0));
        this.add(lblAddress,
                 new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 0), 0, 0));
        this.add(edtFirstName,
                 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 0), 0, 0));
        this.add(edtTitle,
                 new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 0), 0, 0));
        this.add(edtZip,
                 new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 0), 0, 0));
        // Weight 1.0 in column 3 on last name, company, phone and country gives those cells the
        // extra width when the pane grows; HORIZONTAL fill stretches the text fields, while
        // cbxState and cbxCountry use NONE and keep their set widths.
        this.add(edtLastName,
                 new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
                                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 5, 0, 5), 0, 0));
        this.add(edtCompany,
                 new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
                                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 5, 0, 5), 0, 0));
        this.add(cbxState,
                 new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 5), 0, 0));
        this.add(edtPhone,
                 new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0
                                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 5, 0, 5), 0, 0));
        this.add(edtEmail,
                 new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0
                                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 5, 0, 5), 0, 0));
        // Row 4 is reserved for the confirm field even while hidden; GridBagLayout ignores
        // invisible components, so the rows close up until setConfirmEmail shows it.
        this.add(edtConfirmEmail,
                 new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 5, 0, 5), 0, 0));
        this.add(edtAddress,
                 new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0
                                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                        new Insets(5, 5, 0, 5), 0, 0));
        this.add(cbxCountry,
                 new GridBagConstraints(3, 7, 1, 1, 1.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 5), 0, 0));
        this.add(edtCity,
                 new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 5, 0, 0), 0, 0));
        this.add(lblLastName,
                 new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 10, 0, 0), 0, 0));
        this.add(lblCompany,
                 new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 10, 0, 0), 0, 0));
        this.add(lblState,
                 new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 10, 0, 0), 0, 0));
        this.add(lblCountry,
                 new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0
                                        , GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                                        new Insets(5, 10, 0, 0), 0, 0));
    }

    /**
     * Copies every Customer field into the controls. The state is selected before the country, and
     * the closing enableStateCombobox disables and clears the state box when the country is not
     * one of the two that allow it. The setText and setSelectedItem calls pass through the pane's
     * own listeners, so afterwards isModified can report true unless the caller resets it.
     */
    public void toForm(Customer customer) {
        edtFirstName.setText(customer.getFirstName());
        edtLastName.setText(customer.getLastName());
        edtTitle.setText(customer.getTitle());
        edtCompany.setText(customer.getCompany());
        edtPhone.setText(customer.getPhone());
        edtEmail.setText(customer.getEmail());
        edtAddress.setText(customer.getAddress());
        edtCity.setText(customer.getCity());
        edtZip.setText(customer.getZip());
        cbxState.setSelectedItem(customer.getState());
        cbxCountry.setSelectedCountry(customer.getCountry());
        enableStateCombobox();
    }

    /**
     * Reads the controls back; the state is null whenever its box is disabled, since
     * enableStateCombobox clears it. Both combo selections are cast to String, so an item of any
     * other type fails here with ClassCastException.
     */
    public void fromForm(Customer customer) {
        customer.setFirstName(edtFirstName.getText());
        customer.setLastName(edtLastName.getText());
        customer.setTitle(edtTitle.getText());
        customer.setCompany(edtCompany.getText());
        customer.setPhone(edtPhone.getText());
        customer.setEmail(edtEmail.getText());
        customer.setAddress(edtAddress.getText());
        customer.setCity(edtCity.getText());
        customer.setZip(edtZip.getText());
        customer.setState((String) cbxState.getSelectedItem());
        customer.setCountry((String) cbxCountry.getSelectedItem());
    }

    /**
     * Starts from a bundle default and replaces it with the title of the nearest enclosing Dialog
     * found by walking up getParent(); a pane not placed in a Dialog keeps the default.
     */
    protected String getMessageTitle() {
        String result = res.getString(strings[1]);
        for (Component parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof Dialog) {
                result = ((Dialog) parent).getTitle();
                break;
            }
        }
        return result;
    }

    /**
     * Shows a modal error box owned by the frame containing this pane, titled by getMessageTitle.
     */
    protected void error(String message) {
        JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this), message,
                                      getMessageTitle(), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Trims before testing so text made only of spaces counts as absent; a null text reaches
     * StringUtils.noValue untrimmed. Returns true when the text has a value.
     */
    protected boolean checkText(String text) {
        if (text != null) {
            text = text.trim();
        }
        return !StringUtils.noValue(text);
    }

    /**
     * Refocuses whatever the last failed checkValid call flagged; does nothing if nothing was
     * flagged.
     */
    public void requestFocusInvalid() {
        if (fInvalidComponent != null) {
            fInvalidComponent.requestFocus();
        }
    }

    /**
     * Stores the component even when null, which clears the record, then focuses it.
     */
    public void requestFocusInvalid(JComponent component) {
        fInvalidComponent = component;
        if (fInvalidComponent != null) {
            fInvalidComponent.requestFocus();
        }
    }

    /**
     * An else-if chain, so only the first failing rule reports: with blank first and last names
     * only the first-name message appears. Order is first name, last name, company, phone, email,
     * confirm email while enabled, address, city, zip, state while its box is enabled, then
     * country. Title is never checked. Email failures show no message here because
     * simpleCheckEmail has already shown one.
     */
    public boolean checkValid() {
        boolean result = true;
        if (!checkText(edtFirstName.getText())) {
            error(res.getString(strings[41]));
            result = false;
            requestFocusInvalid(edtFirstName);
        } else if (!checkText(edtLastName.getText())) {
            error(res.getString(strings[38]));
            result = false;
            requestFocusInvalid(edtLastName);
        } else if (!checkText(edtCompany.getText())) {
            error(res.getString(strings[42]));
            result = false;
            requestFocusInvalid(edtCompany);
        } else if (!checkText(edtPhone.getText())) {
            error(res.getString(strings[39]));
            result = false;
            requestFocusInvalid(edtPhone);
        } else if (!simpleCheckEmail(edtEmail.getText())) {
            result = false;
            requestFocusInvalid(edtEmail);
        } else if (isConfirmEmail() && !simpleCheckEmail(edtConfirmEmail.getText())) {
            result = false;
            requestFocusInvalid(edtConfirmEmail);
        } else if (isConfirmEmail() && !edtEmail.getText().equalsIgnoreCase(edtConfirmEmail.getText())) {
            error(strings[35]);
            result = false;
            requestFocusInvalid(edtConfirmEmail);
        } else if (!checkText(edtAddress.getText())) {
            error(res.getString(strings[37]));
            result = false;
            requestFocusInvalid(edtAddress);
        } else if (!checkText(edtCity.getText())) {
            error(res.getString(strings[40]));
            result = false;
            requestFocusInvalid(edtCity);
        } else if (!checkText(edtZip.getText())) {
            error(res.getString(strings[36]));
            result = false;
            requestFocusInvalid(edtZip);
        } else if (cbxState.isEnabled() && cbxState.getSelectedItem() == null) {
            error(res.getString(strings[34]));
            result = false;
            requestFocusInvalid(cbxState);
        } else if (cbxCountry.getSelectedItem() == null) {
            error(res.getString(strings[33]));
            result = false;
            requestFocusInvalid(cbxCountry);
        }
        return result;
    }

    /**
     * Overrides the panel's own focus request so that focusing the pane lands on the first-name
     * field.
     */
    public void requestFocus() {
        edtFirstName.requestFocus();
    }

    /**
     * Reached from actionPerformed only when the event came from cbxCountry.
     */
    void cbxCountry_actionPerformed(ActionEvent e) {
        enableStateCombobox();
    }

    /**
     * The state box is enabled only when the selected country equals strings[31] or strings[32];
     * calling equals on the constant keeps a null selection from throwing. Disabling also clears
     * the selection, which can fire another action event from cbxState and so mark the pane
     * modified.
     */
    protected void enableStateCombobox() {
        Object selected = cbxCountry.getSelectedItem();
        cbxState.setEnabled(strings[32].equals(selected)
                            || strings[31].equals(selected));
        if (!cbxState.isEnabled()) {
            cbxState.setSelectedItem(null);
        }
    }

    protected boolean simpleCheckEmail(String email) {
        boolean result = true;
        if (StringUtils.noValue(email)) {
            error(res.getString(strings[4]));
            result = false;
        } else {
            String[] mailParts = email.split("@");
            if (mailParts.length != 2) {
                error(res.getString(strings[3]));
                result = false;
            } else if (StringUtils.noValue(mailParts[0])) {
                error(res.getString(strings[7]));
                result = false;
            } else if (StringUtils.noValue(mailParts[1])) {
                error(res.getString(strings[5]));
                result = false;
            } else {
                String[] domains = mailParts[1].split(strings[6]);
                if (domains.length < 2) {
                    error(res.getString(strings[2]));
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * The bundle base name is built by decodeChars at class load; a name with no matching bundle
     * makes getBundle throw MissingResourceException and class initialization fail. Static
     * initializers run in textual order, and this one needs only the static methods, not the
     * strings table declared below it.
     */
    static ResourceBundle res = ResourceBundle.getBundle(
        decodeChars(charsOf(""))
    );

    public boolean isRequired() {
        return fRequired;
    }

    /**
     * Gives each child implementing IndicatorHolder, except edtTitle, an empty indicator when
     * required and null otherwise. Only children already added are affected, so it must run after
     * jbInit, as the constructor does. checkValid does not consult this flag.
     */
    public void setRequired(boolean required) {
        fRequired = required;
        for (int i = 0; i < getComponentCount(); i++) {
            Component component = getComponent(i);
            if (component instanceof IndicatorHolder && component != edtTitle) {
                ((IndicatorHolder) component).setIndicator(fRequired ? "" : null);
            }
        }
    }

    protected boolean fRequired = true;
    /**
     * Stays false until the first edit; setModified keeps it in step with the property-change
     * events.
     */
    protected boolean fModified = false;

    public boolean isConfirmEmail() {
        return fConfirmEmail;
    }

    /**
     * Shows or hides the row 4 label and field together; checkValid validates the confirmation
     * field only while this flag is true. Setting the current value again does nothing.
     */
    public void setConfirmEmail(boolean confirmEmail) {
        if (fConfirmEmail != confirmEmail) {
            fConfirmEmail = confirmEmail;
            lblConfirmEmail.setVisible(fConfirmEmail);
            edtConfirmEmail.setVisible(fConfirmEmail);
        }
    }

    public boolean isModified() {
        return fModified;
    }

    /**
     * Fires a property change named by strings[0] only on an actual transition; the old value is
     * given as the negation of the new one, which holds because the value has just changed.
     */
    public void setModified(boolean modified) {
        if (fModified != modified) {
            fModified = modified;
            firePropertyChange(strings[0], !fModified, fModified);
        }
    }

    /**
     * Declared after the constructor but still initialized before it runs, since all instance
     * field initializers run before the constructor body.
     */
    JLabel lblConfirmEmail = new JLabel();
    JTextFieldEx edtConfirmEmail = new JTextFieldEx();
    protected boolean fConfirmEmail = false;

    /**
     * Any inserted or removed text in a registered field marks the pane modified; after the first
     * such edit, setModified sees no change and fires nothing more.
     */
    public void insertUpdate(DocumentEvent e) {
        setModified(true);
    }

    public void removeUpdate(DocumentEvent e) {
        setModified(true);
    }

    /**
     * Attribute-only changes do not count as edits.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Both combo boxes land here; only the country box refreshes the state box, and an event from
     * either one marks the pane modified.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == cbxCountry) {
            cbxCountry_actionPerformed(e);
        }
        setModified(true);
    }

    /**
     * Table built once at class load and indexed throughout for bundle keys, messages, the
     * property name and the two state-enabling country values. Each entry passes through charsOf
     * and then decodeChars, which interns the result.
     */
    private static final String[] strings = {
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf("")),
                        decodeChars(charsOf(""))};

    // Single-character strings get their first char XOR-ed with a separate key.
    private static char[] charsOf(String string){
        // Only a one-character array falls through to the XOR below; any other length returns
        // unchanged from inside the single-pass loop. A lone character is thus XOR-ed with 'l'
        // (0x6C) here and with '/' (0x2F) at position 0 in decodeChars, a net XOR with 0x43.
        char[] chars = string.toCharArray();
        do{
            if(chars.length == 1){
                break;
            }
            return chars;
        } while (false);
        chars[0] ^= 'l';
        return chars;
    }

    // Reverses the position-keyed XOR applied to the string constants.
    private static String decodeChars(char[] chars){
        // Position i picks its key by i % 5, cycling '/', 19, 'e', 'm', 'l'; index 7 gives 7 % 5 =
        // 2, so 'e'. XOR is its own inverse, so applying the same keys twice restores the input.
        // The array is changed in place.
        for(int i = 0; i < chars.length; i++){
            chars[i] ^= switch( i % 5 ){
                case 0 -> '/' ;
                case 1 -> 19 ;
                case 2 -> 'e' ;
                case 3 -> 'm' ;
                default-> 'l' ;
            };
        }
        // intern returns the pooled instance, so equal entries share one String object.
        return new String(chars).intern();
    }
}
