package com.ixnerex.commons.repository;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.commons.java.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Clase base para los repositorios genéricos. Ofrece operaciones básicas como get, add, update, etc.
 */
public abstract class Repository<T extends Identifiable> {

  private static final Logger LOGGER = LoggerUtils.getLogger(Repository.class);

  /**
   * Null until the first call to addInternalRepository.
   */
  @Nullable
  private Set<Repository<?>> internalRepositories;

  private RepositoryManager repositoryManager;

  @Nullable
  private List<Class<? extends Identifiable>> initializationDependences;

  /**
   * El {@link RepositoryFiller} utilizado para inicializar el repositorio. Es nulo si el repositorio no utiliza un
   * {@link RepositoryFiller}.
   */
  @Nullable
  private RepositoryFiller<T> repositoryFiller;

  /**
   * Volatile so the unlocked check in initializeRepositoryIfNeeded sees a fill finished by another
   * thread.
   */
  private volatile boolean isAlreadyFilled = false;

  /**
   * Read and written only while holding this object's lock; it detects re-entry on the same
   * thread.
   */
  private boolean initializationInProgress = false;

  /**
   * Obtiene la instancia del {@link RepositoryManager} que contiene el repositorio.
   *
   * @throws IllegalStateException Si el repositorio no fue atachado al {@link RepositoryManager} todavía.
   */
  protected final RepositoryManager getRepositoryManager() {

    if (this.repositoryManager == null) {

      throw new IllegalStateException("The Repository should be attached to a RepositoryManager before being used");
    }

    return this.repositoryManager;
  }

  /**
   * Obtiene la lista de repositorios internos que utiliza el repositorio.
   */
  @Nullable
  protected Set<Repository<?>> getInternalRepositories() {
    return this.internalRepositories;
  }

  /**
   * Utilizado para declarar un repositorio interno.
   */
  protected final void addInternalRepository(Repository<?> repository) {

    if (this.internalRepositories == null) {

      // Keeps insertion order; adding the same repository twice keeps a single entry.
      this.internalRepositories = new LinkedHashSet<>();
    }

    this.internalRepositories.add(repository);
  }

  /**
   * Obtiene la definición de los repositorios que deben estar inicializados antes de que pueda inicializar el
   * repositorio.
   */
  @Nullable
  protected final List<Class<? extends Identifiable>> getInitializationDependences() {
    return this.initializationDependences;
  }

  /**
   * Define los repositorios que deben estar inicializados antes de que pueda inicializar el repositorio.
   *
   * @param initializationDependences Las clases que representan las entidades que manejan los repositorios que deberían
   *                                  inicializar antes.
   */
  @SafeVarargs
  protected final void setInitializationDependences(@Nullable Class<? extends Identifiable> ... initializationDependences) {

    // Null or empty input stores null, so a repository with no dependencies and no filler skips
    // the initialization lock entirely.
    if ((initializationDependences != null) && (initializationDependences.length > 0)) {

      // Copied into a new list, so later changes to the caller's array do not affect this
      // repository.
      this.initializationDependences = new ArrayList<>();

      Collections.addAll(this.initializationDependences, initializationDependences);

    } else {

      this.initializationDependences = null;
    }
  }

  /**
   * Utilizado para obtener el {@link RepositoryFiller} configurado con el repositorio.
   */
  @Nullable
  protected final RepositoryFiller<T> getRepositoryFiller() {
    return this.repositoryFiller;
  }

  /**
   * Configura el {@link RepositoryFiller} que se utiliza con el repositorio en caso de que el repositorio lo soporte.
   * Si el repositorio no lo soporta, o si ya fue atachado al {@link RepositoryManager}, se registra una advertencia.
   *
   * @param repositoryFiller El productor de la inicialización del repositorio por primera vez.
   */
  public final void setRepositoryFiller(RepositoryFiller<T> repositoryFiller) {

    // Subclasses must override isRepositoryFillingEnabled to accept a filler; otherwise the filler
    // is discarded and only a warning is logged.
    if (isRepositoryFillingEnabled()) {

      // Setting a filler after attach still takes effect; it only adds a warning.
      if (isAttached()) {
        LoggerUtils.logWarningException(LOGGER, "The RepositoryFiller should be set before " +
            "the Repository is attached to the RepositoryManager, repository=" + getClass().getName());
      }

      this.repositoryFiller = repositoryFiller;

    } else {

      LoggerUtils.logWarningException(LOGGER,
          "The Repository does not supports the use of a RepositoryFiller, repository=" + getClass().getName());
    }
  }

  /**
   * Defaults to false, so setRepositoryFiller drops every filler unless a subclass overrides this.
   */
  protected boolean isRepositoryFillingEnabled() {
    return false;
  }

  /**
   * Utilizado cuando el repositorio es agregado al {@link RepositoryManager}.
   */
  final void onAttach(@NonNull RepositoryManager repositoryManager) {

    // The first manager is kept; later attaches only log a warning and change nothing.
    if (this.repositoryManager == null) {

      this.repositoryManager = repositoryManager;

    } else {

      LoggerUtils.logWarningException(LOGGER, "The Repository was already attached to a RepositoryManager, repository=" +
          getClass().getName() + " previous RepositoryManager=" + this.repositoryManager.getClass().getName() +
          " new RepositoryManager=" + repositoryManager.getClass().getName());
    }
  }

  protected boolean isAttached() {
    return (this.repositoryManager != null);
  }

  /**
   * Utilizado cuando el se empieza a utilizar el repositorio para el cual chequea si debe inicializarse antes.
   */
  final void initializeRepositoryIfNeeded() {

    // Repositories with neither a filler nor dependencies never take the lock.
    if ((this.repositoryFiller != null) || (this.initializationDependences != null)) {

      if (!this.isAlreadyFilled) {

        // Double-checked: the volatile flag is tested again inside the lock, because another
        // thread may have finished filling while this one waited.
        synchronized (this) {

          // Java locks are reentrant, so a dependency cycle that reaches this repository again on
          // the same thread gets past the lock; this flag stops the recursion, and the call
          // returns with the repository still unfilled.
          if (!this.initializationInProgress) {

            this.initializationInProgress = true;

            try {

              if (!this.isAlreadyFilled) {

                if (this.initializationDependences != null) {

                  // Dependencies are requested from the manager in declared order, before this
                  // repository's filler runs.
                  initializeRepositoriesIfNeeded(this.initializationDependences);
                }

                // A repository that already holds data is not filled again, but it is still marked
                // as filled.
                if ((this.repositoryFiller != null) && isEmpty()) {

                  this.repositoryFiller.fill(this);

                  if (isEmpty()) {

                    LoggerUtils.logWarningException(LOGGER, "The Repository is empty after executing the " +
                        "RepositoryFiller for " + getClass().getName());
                  }
                }

                // Set only when everything above succeeds; if a dependency or the filler throws,
                // the flag stays false and the next call retries.
                this.isAlreadyFilled = true;
              }

            } finally {

              // Cleared even on failure, so a later retry is not reported as a circular
              // dependency.
              this.initializationInProgress = false;
            }

          } else {

            LoggerUtils.logWarningException(LOGGER, "Circular dependency in Repository initialization, " +
                "initialization already in progress for " + getClass().getName());
          }
        }
      }
    }
  }

  /**
   * Obtiene del {@link RepositoryManager} las instancias de los repositorios de los que depende la inicialización,
   * para que queden inicializados previamente.
   */
  private void initializeRepositoriesIfNeeded(List<Class<? extends Identifiable>> initializationDependences) {

    for (Class<? extends Identifiable> itemClass : initializationDependences) {

      this.repositoryManager.getRepositoryInstance(itemClass);
    }
  }

  /**
   * Retorna el tipo de instancia administrada por el repositorio.
   *
   * @return El tipo de instancia.
   */
  @NonNull
  public abstract Class<T> getItemClass();

  /**
   * Retorna un único elemento cuyo id coincida con el especificado.
   *
   * @param id identificador del elemento.
   * @return El elemento correspondiente al id indicado.
   */
  public abstract T get(String id);

  /**
   * Inserta el elemento en al cache.
   *
   * @param item - Elemento que se quiere insertar.
   */
  @WorkerThread
  public abstract void add(T item);

  /**
   * Actualiza un elemento en el cache.
   *
   * @param item el elemento a actualizar.
   */
  @WorkerThread
  public abstract void update(T item);

  /**
   * Remueve un elemento del cache.
   *
   * @param item El elemento a remover.
   */
  @WorkerThread
  public abstract void remove(T item);

  /**
   * Remueve un elemento del cache.
   *
   * @param id El id del elemento a remover.
   */
  @WorkerThread
  public abstract void remove(String id);

  /**
   * Obtiene un elemento del cache. Si tiene mas de un elemento, retorna uno.
   */
  @WorkerThread
  public abstract T getUniqueInstance();

  /**
   * Obtiene la lista de elementos almacenados.
   *
   * @return La lista de elementos.
   */
  @WorkerThread
  public abstract List<T> getAll();

  /**
   * Inserta una lista de elementos al cache.
   *
   * @param items Los elementos a ser agregados.
   */
  @WorkerThread
  public abstract void addAll(Collection<T> items);

  /**
   * Obtiene todos los elementos que se encuentren para los id pasados.
   */
  @WorkerThread
  public abstract List<T> getAll(List<String> ids);

  /**
   * Obtiene una lista de elementos, cuyo campo coincida con el indicado y el valor con los objetos query.
   *
   * @param field   El campo a comparar.
   * @param objects Los valores a comparar en caso que se pase una lista mayor a 1 elemento se verifica teniendo en
   *                cuenta un or lógico entre los elementos.
   * @return La lista de elemento que cumplan las condiciones.
   */
  @WorkerThread
  public abstract List<T> findByField(String field, Object ... objects);

  /**
   * Distingue si el repositorio esta vacio.
   */
  @WorkerThread
  public abstract Boolean isEmpty();

  /**
   * Reemplaza todos los elementos del cache.
   *
   * @param items Los elementos que van a ser reemplazados.
   */
  @WorkerThread
  public abstract void replaceAll(Collection<T> items);

  /**
   * Limpia completamente el cache.
   */
  @WorkerThread
  public abstract void clearCache();

  /**
   * Remueve una lista de elementos.
   *
   * @param items Los elementos que se quieran eliminar.
   */
  @WorkerThread
  public abstract void removeAll(Collection<T> items);

  /**
   * Remueve todos los elementos.
   */
  @WorkerThread
  public abstract void removeAll();

}
