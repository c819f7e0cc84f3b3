package com.lorberia.thrive.data.source.remote

import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.entity.user.UserProgressTaskEntity
import kotlinx.coroutines.tasks.await
import java.util.UUID

/**
 * Yesterday's tasks map is replaced wholesale by meditationTasks, and articleTasks go to the
 * todayOffset day. Needs a user document and a yesterdayOffset day document; documents[0] throws
 * when a query returns nothing.
 */
suspend fun UserProgressRemoteDataSource.shiftArticleProgressToNextDay(
    uid: String,
    yesterdayOffset: Int,
    todayOffset: Int,
    meditationTasks: Map<String, UserProgressTaskEntity>,
    articleTasks: Map<String, UserProgressTaskEntity>,
    todayProgressDocId: String,
): Result.Success<Unit> {
    // 1. Получаем документ пользователя для uid
    val query = firebaseCollection.whereEqualTo(UID, uid).get().await()

    // 2. Получаем предыдущие данные из субколлекции прогресса по дням для yesterdayOffset (n-1)
    val previousDocRef =
        query.documents[0].reference.collection(USER_DAY_PROGRESS_SUBCOLLECTION)
            .whereEqualTo(OFFSET, yesterdayOffset).get().await()

    // 3. Ищем запись в субколлекции прогресса по дням для todayOffset (n)
    val todayOffsetDocRef =
        query.documents[0].reference.collection(USER_DAY_PROGRESS_SUBCOLLECTION)
            .whereEqualTo(OFFSET, todayOffset).get().await()

    // 4. Обновляем tasks для meditations->n-1
    previousDocRef.documents[0].reference.update("tasks", meditationTasks).await()

    // 5. Если не существует, то создаем, иначе просто делаем update
    if (todayOffsetDocRef.isEmpty) {
        // A new day document is written only when none has todayOffset. Otherwise the dotted
        // "tasks.<key>" paths add or overwrite single entries and keep the rest.
        val newEntity = UserProgressEntity(
            offset = todayOffset.toLong(),
            tasks = articleTasks,
            uid = uid
        )
        newEntity.id = todayProgressDocId

        // 6. Добавляем новый документ для n-offset
        query.documents[0].reference.collection(USER_DAY_PROGRESS_SUBCOLLECTION).document(
            todayProgressDocId
        ).set(newEntity).await()
    } else {
        //для n-ного дня добавляем article
        todayOffsetDocRef.documents[0].reference.update(articleTasks.mapKeys { "tasks.${it.key}" })
            .await()
    }
    // Failures surface as exceptions from await(), so success is the only result returned.
    return Result.success(Unit)
}
