/*
 * Checked exception that carries only a message, handed to Exception's constructor.
 */
package com.belrilio.youjiankang.util.upyun.exception;

public class UpYunException extends Exception {
  private static final long serialVersionUID = 3854772125385537971L;

  public UpYunException(String message) {
    super(message);
  }
}
