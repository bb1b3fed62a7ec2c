/*
 * Builds the app's view models by hand from one shared repository. It tests the requested class
 * against a fixed chain of isAssignableFrom checks and passes the repository cast to the type each
 * constructor takes. The first matching branch wins, so the order matters when classes are
 * related. The caller must supply the repository subtype that the requested view model needs, or
 * the cast throws ClassCastException.
 */
package ui.base;

import assignment.AssignmentViewModel;
import assignmentresult.AssignmentResultViewModel;
import assignment.start.coroutines.AssignmentStartViewModel;
import app.assignment.submit.AssignmentSubmitViewModel;
import app.auth.AuthViewModel;
import app.ui.course.CourseViewModel;
import courselist.CourseListViewModel;
import app.download.DownloadViewModel;
import downloadstart.DownloadStarter;
import app.home.HomeViewModel;
import learning.LearningViewModel;
import module.coroutines.ModuleViewModel;
import app.myclasses.MyClassesViewModel;
import app.ui.posttype.UnitViewModel;
import quiz.QuizViewModel;
import quizanswer.QuizAnswerViewModel;
import quizzes.QuizzesViewModel;
import app.settings.SettingsViewModel;
import teamassignment.MediaDrmSource;
import ni.TeamAssignmentViewModel;
import app.empty.coroutines.UserViewModel;
import app.videoplayer.PlayerViewModel;
import viewmodels.NotificationViewModel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.data.repository.AuthRepository;
import learn.programming.courses.data.repository.BaseRepository;
import learn.programming.courses.data.repository.UserRepository;

public final class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * Held as the base type and cast for each view model. AuthViewModel needs an AuthRepository,
     * and every other view model here that takes a repository needs a UserRepository.
     */
    public final BaseRepository repository;

    public ViewModelFactory(BaseRepository repository) {
        super();
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        ViewModel viewModel;
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom asks whether the listed class can be assigned to the requested type. A
        // request for a supertype, such as ViewModel itself, therefore matches this first branch
        // and yields an AuthViewModel.
        if (modelClass.isAssignableFrom(AuthViewModel.class)) {
            // The repository must be an AuthRepository here, or the cast throws
            // ClassCastException.
            viewModel = new AuthViewModel((AuthRepository)this.repository);
        } else if (modelClass.isAssignableFrom(HomeViewModel.class)) {
            viewModel = new HomeViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(SettingsViewModel.class)) {
            viewModel = new SettingsViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(UserViewModel.class)) {
            viewModel = new UserViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(CourseViewModel.class)) {
            viewModel = new CourseViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(ModuleViewModel.class)) {
            viewModel = new ModuleViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(PlayerViewModel.class)) {
            viewModel = new PlayerViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(LearningViewModel.class)) {
            viewModel = new LearningViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(app.quiz.QuizViewModel.class)) {
            viewModel = new app.quiz.QuizViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(quizresult.QuizResultViewModel.class)) {
            viewModel = new quizresult.QuizResultViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(QuizViewModel.class)) {
            // This view model and the AssignmentViewModel below are built without the repository,
            // so any repository subtype works for them.
            viewModel = new QuizViewModel();
        } else if (modelClass.isAssignableFrom(QuizzesViewModel.class)) {
            viewModel = new QuizzesViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(DownloadStarter.class)) {
            viewModel = new DownloadStarter((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(QuizAnswerViewModel.class)) {
            viewModel = new QuizAnswerViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(AssignmentViewModel.class)) {
            viewModel = new AssignmentViewModel();
        } else if (modelClass.isAssignableFrom(AssignmentStartViewModel.class)) {
            viewModel = new AssignmentStartViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(AssignmentSubmitViewModel.class)) {
            viewModel = new AssignmentSubmitViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(MediaDrmSource.class)) {
            viewModel = new MediaDrmSource((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(AssignmentResultViewModel.class)) {
            viewModel = new AssignmentResultViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(TeamAssignmentViewModel.class)) {
            viewModel = new TeamAssignmentViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(UnitViewModel.class)) {
            viewModel = new UnitViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(CourseListViewModel.class)) {
            viewModel = new CourseListViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(MyClassesViewModel.class)) {
            viewModel = new MyClassesViewModel((UserRepository)this.repository);
        } else if (modelClass.isAssignableFrom(NotificationViewModel.class)) {
            viewModel = new NotificationViewModel((UserRepository)this.repository);
        } else {
            // DownloadViewModel is checked last. A class that matches no branch throws
            // IllegalArgumentException instead of falling back to the parent factory's reflective
            // no-argument creation.
            if (!modelClass.isAssignableFrom(DownloadViewModel.class)) {
                throw new IllegalArgumentException("ViewModelClass not found");
            }
            viewModel = new DownloadViewModel((UserRepository)this.repository);
        }
        // An unchecked cast, but the matching isAssignableFrom test has already shown that the
        // built object is an instance of the requested type.
        return (T)viewModel;
    }
}
