/*
 * Builds a horizontal tab bar whose rounded underline indicator slides between tabs. TabBar sets
 * up animated indicator bounds and a shared ScrollIndicatorState. TabIndicator lays out a Row that
 * draws a divider and the indicator over its content, and exposes that state to children through
 * LocalTabState. Each Tab reads the state, claims a slot in tabPositions and reports its text's
 * horizontal range after every layout. When selected, a Tab writes its index and asks the state to
 * update the indicator. A Tab composed outside TabBar skips weighting, tracking and indicator
 * updates and is only a selectable row.
 */
package app.ui.components

import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateValueAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.theme.LocalWishCraftTypography
import app.theme.WishCraftTheme

/**
 * 用于在组合间共享标签页状态的 Composition Local。
 */
private val LocalTabState = compositionLocalOf<ScrollIndicatorState?> { null }

/**
 * 支持可滚动选择的多功能顶部标签栏。
 *
 * @param modifier 应用于标签栏的修饰符
 * @param tabs 标签页内容的可组合 Lambda
 */
@Composable
fun TabBar(
    modifier: Modifier = Modifier,
    tabs: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val isUserDrag = remember { mutableStateOf(false) }
    // The target starts at x 0 with width 0, so nothing visible is drawn until the state writes
    // real bounds into it.
    val targetBounds = remember { mutableStateOf(ScrollIndicatorState.IndicatorBounds(0f, 0f)) }

    // 使用动画值以提供流畅的过渡
    val animatedBounds = animateValueAsState(
        targetValue = targetBounds.value,
        typeConverter = remember {
            // The converter animates both edges rather than x and width. For example, bounds x=40,
            // width=80 become the vector (40, 120), and converting back gives x=40, width=80. Each
            // edge then eases on its own path during a transition.
            TwoWayConverter<ScrollIndicatorState.IndicatorBounds, AnimationVector2D>(
                convertToVector = { bounds ->
                    AnimationVector2D(
                        bounds.x,
                        bounds.x + bounds.width
                    )
                },
                convertFromVector = { vector ->
                    ScrollIndicatorState.IndicatorBounds(
                        x = vector.v1,
                        width = vector.v2 - vector.v1
                    )
                }
            )
        },
        animationSpec = tween(
            durationMillis = 250,
            easing = FastOutSlowInEasing,
        ),
        label = "TabBarIndicatorAnimation",
        finishedListener = remember<(ScrollIndicatorState.IndicatorBounds) -> Unit> {
            { isUserDrag.value = true }
        }
    )

    // 创建指示器状态以在 TabIndicator 和 Tab 组件之间共享
    val indicatorState = remember {
        // Remembered with no keys, so density and the animation State object are captured once.
        // Reading indicatorAnimationState later yields the current animated value, while
        // boundsState is the target the animation follows.
        ScrollIndicatorState(
            density = density,
            indicatorAnimationState = animatedBounds,
            boundsState = targetBounds,
            initialIndicatorAnimationFinishedState = isUserDrag
        )
    }

    TabIndicator(
        modifier = modifier,
        indicatorState = indicatorState,
        tabs = tabs,
    )
}

/**
 * 使用滚动指示器的内部实现。
 *
 * @param modifier 应用于指示器的修饰符
 * @param indicatorState 管理指示器状态和行为
 * @param tabs 指示器内标签页的可组合内容
 */
@Suppress("LambdaParameterInRestartableEffect")
@Composable
private fun TabIndicator(
    modifier: Modifier,
    indicatorState: ScrollIndicatorState,
    tabs: @Composable () -> Unit
) {
    // Both theme colors are read here in composition because the draw lambda below cannot read
    // composition locals.
    val dividerColor = WishCraftTheme.colorLocal.current.primaryWhite.copy(alpha = 0.1f)
    val indicatorColor = WishCraftTheme.colorLocal.current.primaryOrange
    val rowModifier = modifier
        .fillMaxWidth()
        .height(indicatorState.tabHeight.dp)
        .run {
            // In scrollable mode the scroll modifier comes before drawWithContent. The divider and
            // indicator are therefore drawn inside the scrolled content and move with the tabs.
            if (indicatorState.scrollMode == TabLayoutMode.SCROLLABLE) {
                this.then(Modifier.horizontalScroll(rememberScrollState()))
            } else {
                this
            }
        }
        // 绘制底部分隔线和指示器
        .drawWithContent {
            // Content is drawn first, so the divider and indicator paint on top of the tab labels.
            drawContent()
            // 为整个标签栏绘制底部分隔线
            drawRect(
                color = dividerColor,
                topLeft = Offset(0f, indicatorState.indicatorHeight - indicatorState.indicatorInset),
            )

            // The indicator rectangle is 2×stroke tall, starting one stroke above indicatorHeight.
            // Any part outside the row's own bounds is cut off by this clip.
            clipRect(
                left = 0f,
                top = 0f,
                right = this.size.width,
                bottom = this.size.height,
            ) {
                val animatedBounds = indicatorState.getIndicatorBounds()
                val indicatorStroke = indicatorState.indicatorStroke

                // 仅绘制对于滚动可见或部分可见的指示器
                drawRoundRect(
                    color = indicatorColor,
                    topLeft = Offset(
                        animatedBounds.x,
                        indicatorState.indicatorHeight - indicatorStroke
                    ),
                    size = Size(
                        animatedBounds.width,
                        indicatorStroke * 2,
                    ),
                    cornerRadius = CornerRadius(
                        x = indicatorStroke,
                        y = indicatorStroke
                    )
                )
            }
        }
        .selectableGroup() // 启用无障碍支持

    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 保存 RowScope 以供 Tab 组件使用
        indicatorState.rowScope = this

        // 提供标签状态给子项
        CompositionLocalProvider(LocalTabState provides indicatorState) {
            tabs()
        }
    }
}

/**
 * 标签栏中的可选择标签项。
 * 根据布局模式处理宽度约束，并提供适当的无障碍支持。
 *
 * @param selected 此标签是否当前选中
 * @param text 标签的显示文本
 * @param onClick 标签被点击时的回调
 */
@Composable
fun Tab(
    selected: Boolean,
    text: String,
    showBadge: Boolean = false,
    onClick: () -> Unit
) {
    // 获取父标签状态（如果此标签在标签栏内）
    val tabState = LocalTabState.current
    // 此标签的位置索引
    val tabIndex = remember(tabState) {
        // Keyed on tabState, so each Tab appends one placeholder range only once and keeps the
        // last index. Three tabs composed in order get indices 0, 1 and 2.
        tabState?.let {
            // 添加虚拟位置条目来占位
            it.tabPositions.value += 0f..0f
            it.tabPositions.value.lastIndex
        }
    }

    // 此标签的主要修饰符
    val tabModifier = Modifier
        // 仅在完整宽度模式下按权重平分宽度
        .run {
            if (tabState?.scrollMode == TabLayoutMode.FULL_WIDTH) {
                // Weight splits the row equally among tabs only in FULL_WIDTH mode. Other modes
                // keep each tab at its content width, with at least 56 dp.
                with(requireNotNull(tabState.rowScope)) { weight(1f) }
            } else {
                this@run
            }
        }
        .defaultMinSize(minWidth = 56.dp)
        .fillMaxHeight()
        .padding(horizontal = 16.dp)
        .selectable(
            selected = selected,
            onClick = onClick,
        )

    // 此标签的位置跟踪修饰符
    val boundsModifier = if (tabState != null && tabIndex != null) {
        Modifier
            .onGloballyPositioned { coordinates ->
                // 获取标签相对于上两级父级的位置，父级不足时为零
                val position = run {
                    var parent = coordinates
                    repeat(2) {
                        val nextParent = parent.parentLayoutCoordinates
                        if (nextParent == null) return@run Offset.Zero
                        parent = nextParent
                    }
                    parent.localPositionOf(coordinates, Offset.Zero)
                }
                val width = coordinates.size.width.toFloat()

                // The list is copied, the entry replaced and a new list assigned so the state
                // receives a new value. For example, position.x=120 and width=64 store 120f..184f
                // at this tab's index.
                val positions = tabState.tabPositions.value.toMutableList()
                positions[tabIndex] = position.x..(position.x + width)
                tabState.tabPositions.value = positions

                // Runs after every layout of the text, so the indicator can follow size or
                // scroll-independent position changes.
                tabState.updateIndicator()
            }
    } else {
        Modifier
    }

    // 标签的内容颜色
    val contentColor = WishCraftTheme.colorLocal.current.primaryWhite.copy(
        alpha = if (selected) 1f else 0.6f,
    )

    Row(
        modifier = tabModifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 文本内容
        Text(
            text = text,
            modifier = boundsModifier,
            color = contentColor,
            style = LocalWishCraftTypography.current.labelLarge,
        )

        // 徽章
        if (showBadge) {
            // The clip makes the 12 dp rectangular background a circle, nudged 4 dp right and 3 dp
            // down from its place beside the text.
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .offset(x = 4.dp, y = 3.dp)
                    .clip(CircleShape)
                    .background(
                        color = WishCraftTheme.colorLocal.current.primaryOrange,
                        shape = RectangleShape
                    )
            )
        }
    }

    // 当选择状态或位置更改时更新指示器
    LaunchedEffect(tabState, tabIndex, selected) {
        // Only the selected tab acts. The effect reruns when selected flips, so a newly selected
        // tab records its index and refreshes the indicator, while unselected tabs do nothing.
        if (tabState != null && tabIndex != null && selected) {
            tabState.selectedIndex.intValue = tabIndex
            tabState.updateIndicator()
        }
    }
}
