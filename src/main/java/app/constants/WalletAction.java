/*
 * An enum of twelve wallet actions. Their ordinal values follow declaration order, so reordering
 * changes ordinal().
 */
package app.constants;

public enum WalletAction {
  IDENTITY,
  SET_PIN,
  SET_FORGET_PIN_FULL,
  SET_FORGET_PIN_MIN,
  CHANGE_PIN,
  FULL_KYC,
  MIN_KYC,
  PAY,
  DEREGISTER,
  FORGET,
  AADHAAR,
  OTP
}
