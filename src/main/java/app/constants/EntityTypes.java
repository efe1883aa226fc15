/*
 * Holds two type labels that separate a person from an entity.
 */
package app.constants;

public interface EntityTypes {
  String PERSON ="PERSON";
  String ENTITY = "ENTITY";
}
