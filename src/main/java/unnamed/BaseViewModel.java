package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * A screen's ViewModel; its repository is made once, by createRepository.
 */
public abstract class BaseViewModel<R> extends ViewModel {

    public R repository;

    public BaseViewModel() {
        repository = createRepository();
    }

    public abstract R createRepository();
}
