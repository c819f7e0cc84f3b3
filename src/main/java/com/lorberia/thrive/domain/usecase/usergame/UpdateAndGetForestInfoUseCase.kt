package com.lorberia.thrive.domain.usecase.usergame

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.hilt.IoDispatcher
import com.lorberia.thrive.common.usecase.BaseUseCase
import com.lorberia.thrive.common.usecase.SuspendUseCase
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.dataOrNull
import com.lorberia.thrive.domain.model.game.GameItemModel
import com.lorberia.thrive.domain.usecase.game.GetGameItemsUseCase
import com.lorberia.thrive.domain.usecase.onboarding.GetOnBoardingTreeUseCase
import com.lorberia.thrive.domain.usecase.onboarding.UpdateOnBoardingTreeUseCase
import com.lorberia.thrive.models.GameItem
import com.lorberia.thrive.models.forest.Tree
import com.lorberia.thrive.screens.home.game.GameUtils
import com.lorberia.thrive.store.SharedPrefManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Updates the user's forest and gives it as drawn. Given trees are saved; with isNewTreeAdded on a
 * new journey day (a finished meditation), a seed starts growing or, with no tree growing, the tree
 * queued in the shop is planted in the first free cell; collected plants
 * (grown trees) join the user's game items. The forest is then read back: growing trees are the
 * saplings, and every tree stands in its cell. The result is a finished task, as the callers await.
 */
class UpdateAndGetForestInfoUseCase @Inject constructor(
    private val getUserGameItemByIDUseCase: GetUserGameItemByIDUseCase,
    private val getGameItemsUseCase: GetGameItemsUseCase,
    private val addUserGameItemUseCase: AddUserGameItemUseCase,
    private val updateOnBoardingTreeUseCase: UpdateOnBoardingTreeUseCase,
    private val getOnBoardingTreeUseCase: GetOnBoardingTreeUseCase,
    private val moshiConverter: MoshiConverter,
    @IoDispatcher coroutineDispatcher: CoroutineDispatcher
) : SuspendUseCase<Task<GameUtils.ForestInfo>, UpdateAndGetForestInfoUseCase.Params>(coroutineDispatcher) {

    /**
     * id is the user game progress (the user's game items document) the forest belongs to.
     */
    data class Params(
        val id: String = FirebaseAuth.getInstance().uid.toString(),
        val isNewTreeAdded: Boolean = false,
        val trees: List<Tree> = emptyList(),
        val collectedPlantIds: List<String> = emptyList(),
        val isNewJourneyDay: Boolean = false,
    ) : BaseUseCase.Parameters()

    init {
        instance = this
    }

    override suspend fun execute(parameters: Params): Result<Task<GameUtils.ForestInfo>> {
        loadShopItems()
        parameters.trees.forEach { updateOnBoardingTreeUseCase(UpdateOnBoardingTreeUseCase.Params(it)) }

        val forestResult = getOnBoardingTreeUseCase(BaseUseCase.Parameters())
        val forest = forestResult.dataOrNull().orEmpty()
        val gridSize = GameUtils.currentGridSize()
        if (parameters.isNewTreeAdded && parameters.isNewJourneyDay) {
            if (forestResult is Result.Failure) return Result.failed(forestResult.exception)
            plantQueuedTree(forest, gridSize)?.let { updateOnBoardingTreeUseCase(UpdateOnBoardingTreeUseCase.Params(it)) }
        }

        if (parameters.collectedPlantIds.isNotEmpty()) {
            val collected = forest.filter { it.id in parameters.collectedPlantIds }
                .map { GameItem(id = it.id, name = it.name, lastUpdatedMs = System.currentTimeMillis()) }
            val owned = getUserGameItemByIDUseCase(GetUserGameItemByIDUseCase.Params(parameters.id)).dataOrNull()
            val newItems = collected.filter { item -> owned?.objects.orEmpty().none { it.id == item.id } }
            if (newItems.isNotEmpty()) {
                val added = addUserGameItemUseCase(AddUserGameItemUseCase.Params(parameters.id, newItems))
                if (added is Result.Failure) return Result.failed(added.exception)
            }
        }

        val trees = getOnBoardingTreeUseCase(BaseUseCase.Parameters()).dataOrNull().orEmpty()
        val info = GameUtils.ForestInfo(
            saplings = trees.filter { it.growthState !is Tree.GrowthState.Tree },
            trees = trees.associateBy { GameUtils.toCellPosition(it.posX ?: 0L, it.posY ?: 0L, gridSize) },
            gridSize = gridSize
        )
        forestInfo.value = info
        return Result.success(Tasks.forResult(info))
    }

    /**
     * The tree a finished meditation plants: a seed of the forest starts growing now; else the
     * queued tree is planted now in the first cell no tree stands in. The forest keeps one growing
     * tree (the onboarding tree): while a sapling grows, or with an empty queue, none is planted.
     */
    private fun plantQueuedTree(forest: List<Tree>, gridSize: Int): Tree? {
        forest.firstOrNull { it.growthState == Tree.GrowthState.Seed }?.let { return it.copy(plantedAt = System.currentTimeMillis()) }
        if (forest.any { it.growthState is Tree.GrowthState.Growing }) return null
        val queued = SharedPrefManager.getInstance().getCurrentQueueTree() ?: return null
        val taken = forest.map { GameUtils.toCellPosition(it.posX ?: 0L, it.posY ?: 0L, gridSize) }.toSet()
        val cell = (0 until gridSize * gridSize)
            .map { GameUtils.toCellPosition((it / gridSize).toLong(), (it % gridSize).toLong(), gridSize) }
            .firstOrNull { it !in taken } ?: return null
        val now = System.currentTimeMillis()
        return Tree(
            id = "${queued.id}_$now",
            name = queued.name,
            treeURI = queued.treeURI,
            smallSaplingURI = queued.smallSaplingURI,
            mediumSaplingURI = queued.mediumSaplingURI,
            treeMarker = queued.treeMarker,
            posX = cell.first,
            posY = cell.second,
            isPositionAllocated = true,
            plantedAt = now,
            hoursToGrow = queued.hoursToGrow,
        )
    }

    private suspend fun loadShopItems(): List<GameItemModel> {
        if (shopItems.isEmpty()) {
            getGameItemsUseCase(BaseUseCase.Parameters()).dataOrNull()?.let { shopItems = it }
        }
        return shopItems
    }

    companion object {
        private var instance: UpdateAndGetForestInfoUseCase? = null

        /** The forest last read, null until one is. */
        val forestInfo = MutableStateFlow<GameUtils.ForestInfo?>(null)

        /** The shop's trees, empty until first loaded. */
        var shopItems: List<GameItemModel> = emptyList()
            private set

        /** The shop's trees, loaded when none are yet. */
        suspend fun getShopItems(): List<GameItemModel> = instance?.loadShopItems() ?: shopItems

        /**
         * The tree queued in the shop changed: the forest is read again, so the saplings shown
         * take the new tree's look.
         */
        fun saplingTypeChange() {
            val useCase = instance ?: return
            ThriveApplication.applicationScope.launch { useCase(Params()) }
        }

        /**
         * Starts the user's forest: the tree queued in the shop is planted in its first cell and
         * the forest read again. onDone gets the forest, null when it could not be made.
         */
        fun createForest(onDone: (GameUtils.ForestInfo?) -> Unit) {
            val useCase = instance ?: return onDone(null)
            ThriveApplication.applicationScope.launch {
                useCase(Params(isNewTreeAdded = true, isNewJourneyDay = true))
                onDone(forestInfo.value)
            }
        }
    }
}
