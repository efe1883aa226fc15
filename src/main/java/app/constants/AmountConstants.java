/*
 * Holds the text of a default amount with two decimal places, and an amount digit count of 12.
 */
package app.constants;

public interface AmountConstants {
  String ZERO_AMOUNT = "0.00";
  int AMOUNT_DIGITS = 12;
}
