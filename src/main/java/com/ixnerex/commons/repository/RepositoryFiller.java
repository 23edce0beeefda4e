package com.ixnerex.commons.repository;

/**
 * Proveedor de {@link Repository} de IOC para carga inicial.
 */
public abstract class RepositoryFiller<T extends Identifiable> {

  /**
   * Carga la primera vez el {@link Repository}, si es que ya contiene información se lo debe ignorar ya que
   * este código sólo debe ser ejecutado la primera vez que se obtiene la instancia del repositorio.
   *
   * @param repository El repositorio a inicializar.
   */
  protected abstract void fill(Repository<T> repository);

}
