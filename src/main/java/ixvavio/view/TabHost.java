package ixvavio.view;

/**
 * Has no members; IxvavioTabActivity holds a field of this type.
 */
public class TabHost {
}
