/*
 * Holds two wallet type labels, and UPI has the same text as AppConstants.UPI.
 */
package app.constants;

public interface WalletTypes {
  String UPI = "UPI";
  String ERUPEE = "ERUPEE";
}
