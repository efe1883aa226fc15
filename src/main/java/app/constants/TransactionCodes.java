package app.constants;

/**
 * Interface containing various transaction-related codes used throughout the application
 */
public interface TransactionCodes {
  /**
   * Same values as CODE_51 to CODE_54 in AppConstants; keep them matching.
   */
  String CODE_51 = "51";
  String CODE_52 = "52";
  String CODE_53 = "53";
  String CODE_54 = "54";
  String CODE_55 = "55";
  String CODE_56 = "56";
}
