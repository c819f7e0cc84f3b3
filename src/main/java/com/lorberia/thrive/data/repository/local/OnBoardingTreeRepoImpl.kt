/*
 * Keeps one onboarding Tree in shared preferences through sharedPrefManager and serves it via the
 * repository's create, read and update calls. There is a single slot, so each write replaces it
 * and each read returns whatever is stored. Every method catches any Exception, logs it with
 * Timber and returns Result.failed instead of throwing.
 */
package com.lorberia.thrive.data.repository.local

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.repository.LocalBaseRepository
import com.lorberia.thrive.domain.repository.OnBoardingTreeRepository
import com.lorberia.thrive.models.forest.Tree
import com.lorberia.thrive.models.onboarding.OnBoardingData
import javax.inject.Inject
import timber.log.Timber

@Suppress("UNCHECKED_CAST") // the stored tree may be absent (null), as Java callers read it
class OnBoardingTreeRepoImpl @Inject constructor() : OnBoardingTreeRepository,
    LocalBaseRepository<OnBoardingData> {
    /**
     * This is the text "null", not a null reference; the methods below never read it and use
     * sharedPrefManager's onboarding-tree accessors instead.
     */
    override val sharedPrefKey: String = "null"

    override val baseEntityClass: Class<OnBoardingData> = OnBoardingData::class.java

    override fun create(entity: Tree?): Result<Tree> {
        return try {
            sharedPrefManager.saveOnboardingTree(entity)
            // Hands back the entity that was passed in, not a reloaded copy.
            Result.success(entity) as Result<Tree>
        } catch (exception: Exception) {
            Timber.e(exception)
            Result.failed(exception)
        }
    }

    override fun get(): Result<List<Tree>> {
        return try {
            val tree = sharedPrefManager.onboardingTree
            // The list holds at most one element: empty when nothing is stored, otherwise the
            // single saved tree.
            Result.success(if (tree != null) listOf(tree) else listOf())
        } catch (exception: Exception) {
            Timber.e(exception)
            Result.failed(exception)
        }
    }

    override fun getById(id: Int?): Result<Tree> {
        return try {
            // The id is ignored, so any id returns the one stored tree, which may be absent.
            Result.success(sharedPrefManager.onboardingTree) as Result<Tree>
        } catch (exception: Exception) {
            Timber.e(exception)
            Result.failed(exception)
        }
    }

    override fun update(entity: Tree?): Result<Tree> {
        return try {
            // This is the same write as create, so the two calls behave alike here.
            sharedPrefManager.saveOnboardingTree(entity)
            Result.success(entity) as Result<Tree>
        } catch (exception: Exception) {
            Timber.e(exception)
            Result.failed(exception)
        }
    }
}
