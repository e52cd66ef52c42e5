package unnamed;

import java.security.GeneralSecurityException;

/**
 * Looks up registered key templates by name.
 */
public final class KeyTemplateLookup {

  /**
   * @return the template registered under {@code keyTemplateName}.
   */
  public static x59 getKeyTemplate(String keyTemplateName) throws GeneralSecurityException {
    // Names that are not registered throw GeneralSecurityException instead of returning null.
    if (!KeyTemplateStore.getTemplates().containsKey(keyTemplateName)) {
      throw new GeneralSecurityException(
          keyTemplateName.length() != 0
              ? "cannot find key template: ".concat(keyTemplateName)
              : new String("cannot find key template: "));
    }
    return KeyTemplateStore.getTemplates().get(keyTemplateName);
  }

}
