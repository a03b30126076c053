/*
 * libgame: NativeSolver.createWinnableGame(seed, seconds, draw, fast) deals a Klondike game from
 * the seed and searches a full solution for that draw count (1 or 3). When the deal is not won
 * within the node budget it goes on to the next seed; after `seconds` it gives up and returns null.
 * The answer does not depend on the time or on `fast` (unused): a seed always gives the same deal.
 *
 * Answer: "<52 codes>;<moves>;<seed of the deal>". A code is rank A23456789TJQK then suit CHSD.
 * Codes 0-27 are the columns 0..6 bottom to top, column c holding c+1 cards, the last one face up;
 * codes 28-51 are the stock bottom to top (the last code is drawn first).
 * Moves, separated by spaces; a face-down card left on top of a column turns face up by itself:
 *   D        draw min(draw, stock) cards from the stock onto the waste
 *   NEW      the stock is empty: turn the waste over into the stock
 *   W>F      top waste card to its foundation     W>T3     top waste card onto column 3 (0..6)
 *   T2>F     top card of column 2 to foundation   T1>T4x2  top 2 cards of column 1 onto column 4
 *   F0>T2    top card of foundation 0 (suits CHSD = 0..3) onto column 2
 * The search first allows the Vegas number of NEWs (draw 1: none, draw 3: two), then any number.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAXDEPTH 400
#define MAXMOVES 160
#define BUDGET 100000L  /* nodes for the search with any number of NEWs; half that within the Vegas limit */
#define TABLE (1u << 18)  /* transposition slots, more than BUDGET */
#define RANK(c) ((c) % 13)
#define SUIT(c) ((c) / 13)
#define RED(c) (SUIT(c) & 1)
#define WASTE 7  /* Move.from */
#define FOUND 7  /* Move.to; Move.from 8..11 is a foundation */

typedef struct {
    unsigned char col[7][20], len[7], down[7];  /* columns bottom to top, face-down count */
    unsigned char found[4];                     /* cards on each foundation */
    unsigned char talon[24], n, p, turns;       /* waste bottom..top then stock in draw order; waste = talon[0..p-1] */
} State;

/* A waste move draws `pre` times, turns the waste if `turn`, draws `post` times; then the waste top is talon[q-1]. */
typedef struct { signed char from, to, count, q, pre, turn, post; int score; } Move;

typedef struct {
    int draw, maxturns, len, stop, timeout;
    long nodes, budget;
    time_t deadline;
    uint64_t table[TABLE];
    Move path[MAXDEPTH], moves[MAXDEPTH][MAXMOVES];
    State st[MAXDEPTH + 1];
} Search;

static int fits(int card, int onto) { return RANK(onto) == RANK(card) + 1 && RED(onto) != RED(card); }
static int homes(const State *s, int card) { return s->found[SUIT(card)] == RANK(card); }
/* Nothing left in play can need the card as a base: both opposite suits are home up to its rank - 1. */
static int safe(const State *s, int card) {
    int o = RED(card) ? 0 : 1, r = RANK(card);
    return r <= 1 || (s->found[o] >= r && s->found[o + 2] >= r);
}

static void apply(State *s, const Move *m) {
    unsigned char run[13];
    int k = m->count;
    if (m->from < 7) {
        s->len[m->from] -= k;
        memcpy(run, s->col[m->from] + s->len[m->from], k);
        if (s->len[m->from] && s->down[m->from] == s->len[m->from]) s->down[m->from]--;
    } else if (m->from == WASTE) {
        run[0] = s->talon[m->q - 1];
        memmove(s->talon + m->q - 1, s->talon + m->q, s->n - m->q);
        s->n--;
        s->p = m->q - 1;
        s->turns += m->turn;
    } else {
        run[0] = (m->from - 8) * 13 + --s->found[m->from - 8];
    }
    if (m->to == FOUND) {
        s->found[SUIT(run[0])]++;
    } else {
        memcpy(s->col[m->to] + s->len[m->to], run, k);
        s->len[m->to] += k;
    }
}

static int add(Move *mv, int k, int from, int to, int count, int score) {
    if (k < MAXMOVES) {
        Move m = { from, to, count, 0, 0, 0, 0, score };
        mv[k++] = m;
    }
    return k;
}

/* Where the card may go on the tableau: a fitting top, or for a king the first empty column. */
static int targets(const State *s, Move *mv, int k, int from, int card, int count, int score) {
    int b, empty = 0;
    for (b = 0; b < 7; b++) {
        if (b == from) continue;
        if (s->len[b] ? fits(card, s->col[b][s->len[b] - 1]) : RANK(card) == 12 && !empty++)
            k = add(mv, k, from, b, count, score);
    }
    return k;
}

/* The legal moves worth trying, best first; a safe card going home is the only move. */
static int gen(const State *s, Move *mv, int draw, int maxturns) {
    int k = 0, a, i, j, t, q, d, card, dn, top;
    uint32_t seen = 0;
    for (a = 0; a < 7; a++)
        if (s->len[a] && homes(s, card = s->col[a][s->len[a] - 1]) && safe(s, card)) return add(mv, 0, a, FOUND, 1, 0);
    if (s->p && homes(s, card = s->talon[s->p - 1]) && safe(s, card)) {
        k = add(mv, 0, WASTE, FOUND, 1, 0);
        mv[0].q = s->p;
        return k;
    }
    for (a = 0; a < 7; a++) {
        if (!s->len[a]) continue;
        dn = s->down[a];
        top = s->len[a] - 1;
        if (homes(s, s->col[a][top])) k = add(mv, k, a, FOUND, 1, top == dn && dn ? 10000 + dn : 6000);
        for (i = dn; i <= top; i++) {
            card = s->col[a][i];
            if (i > dn && !homes(s, s->col[a][i - 1])) continue;  /* part of a run: only to free a card for home */
            if (i == 0 && RANK(card) == 12) continue;
            k = targets(s, mv, k, a, card, top - i + 1, i > dn ? 6500 : dn ? 9000 + dn : 3000);
        }
    }
    for (t = 0; t <= (s->turns < maxturns); t++) {
        q = t ? 0 : s->p;
        for (d = 0; s->n; d++) {
            if (q && !(seen >> q & 1)) {
                int j0 = k, score = -d - 40 * t;
                seen |= 1u << q;
                card = s->talon[q - 1];
                if (homes(s, card)) k = add(mv, k, WASTE, FOUND, 1, 7000 + score);
                k = targets(s, mv, k, WASTE, card, 1, 5000 + score);
                for (j = j0; j < k; j++) {
                    mv[j].q = q;
                    mv[j].turn = t;
                    mv[j].pre = t ? (s->n - s->p + draw - 1) / draw : d;
                    mv[j].post = t ? d : 0;
                }
            }
            if (q >= s->n) break;
            q = q + draw < s->n ? q + draw : s->n;
        }
    }
    for (i = 0; i < 4; i++) {
        if (!s->found[i] || safe(s, card = i * 13 + s->found[i] - 1)) continue;
        k = targets(s, mv, k, 8 + i, card, 1, 1000);
    }
    for (i = 1; i < k; i++) {  /* stable insertion sort, highest score first */
        Move m = mv[i];
        for (j = i; j > 0 && mv[j - 1].score < m.score; j--) mv[j] = mv[j - 1];
        mv[j] = m;
    }
    return k;
}

static uint64_t mix(uint64_t x) {
    x ^= x >> 33; x *= 0xff51afd7ed558ccdULL;
    x ^= x >> 33; x *= 0xc4ceb9fe1a85ec53ULL;
    return x ^ (x >> 33);
}

/* Columns are summed, so boards differing only in column order count as one. */
static uint64_t key(const State *s, int withTurns) {
    uint64_t h = 0, c;
    int a, i;
    for (a = 0; a < 7; a++) {
        c = s->down[a] + 1;
        for (i = 0; i < s->len[a]; i++) c = c * 131 + s->col[a][i] + 1;
        h += mix(c);
    }
    c = s->p + 1 + (withTurns ? s->turns * 32 : 0);
    for (i = 0; i < s->n; i++) c = c * 131 + s->talon[i] + 1;
    return h + mix(c ^ 0x9e3779b97f4a7c15ULL);
}

/* Adds h to the transposition set; 0 if it was there. */
static int insert(Search *S, uint64_t h) {
    uint32_t i = (uint32_t)h & (TABLE - 1);
    if (!h) h = 1;
    for (; S->table[i]; i = (i + 1) & (TABLE - 1))
        if (S->table[i] == h) return 0;
    S->table[i] = h;
    return 1;
}

static int dfs(Search *S, int depth) {
    State *s = &S->st[depth];
    Move *mv = S->moves[depth];
    int i, k;
    if (s->found[0] + s->found[1] + s->found[2] + s->found[3] == 52) {
        S->len = depth;
        return 1;
    }
    if (depth == MAXDEPTH - 1 || !insert(S, key(s, S->maxturns < 99))) return 0;
    if (++S->nodes > S->budget) S->stop = 1;
    if (!(S->nodes & 1023) && time(NULL) >= S->deadline) S->stop = S->timeout = 1;
    k = gen(s, mv, S->draw, S->maxturns);
    for (i = 0; i < k && !S->stop; i++) {
        S->st[depth + 1] = *s;
        apply(&S->st[depth + 1], &mv[i]);
        if (dfs(S, depth + 1)) {
            S->path[depth] = mv[i];
            return 1;
        }
    }
    return 0;
}

static int solve(Search *S, const State *start, int maxturns, long budget) {
    memset(S->table, 0, sizeof S->table);
    S->nodes = 0;
    S->budget = budget;
    S->stop = 0;
    S->maxturns = maxturns;
    S->st[0] = *start;
    return dfs(S, 0);
}

/* The library's own shuffle: Fisher-Yates driven by a 32-bit LCG. */
static void deal(uint32_t seed, unsigned char *deck, State *s) {
    uint32_t x = seed * 2654435761u + 12345u;
    int i, j, c;
    unsigned char t;
    for (i = 0; i < 52; i++) deck[i] = i;
    for (i = 51; i > 0; i--) {
        x = x * 1664525u + 1013904223u;
        j = (x >> 8) % (i + 1);
        t = deck[i]; deck[i] = deck[j]; deck[j] = t;
    }
    memset(s, 0, sizeof *s);
    for (c = 0, i = 0; c < 7; c++) {
        for (j = 0; j <= c; j++) s->col[c][j] = deck[i++];
        s->len[c] = c + 1;
        s->down[c] = c;
    }
    for (j = 0; j < 24; j++) s->talon[j] = deck[51 - j];
    s->n = 24;
}

static char *answer(const Search *S, const unsigned char *deck, uint32_t seed) {
    char *out = malloc(200 + S->len * 160), *o = out;
    int i, j;
    for (i = 0; i < 52; i++) {
        *o++ = "A23456789TJQK"[RANK(deck[i])];
        *o++ = "CHSD"[SUIT(deck[i])];
    }
    *o++ = ';';
    for (i = 0; i < S->len; i++) {
        const Move *m = &S->path[i];
        if (m->from == WASTE) {
            for (j = 0; j < m->pre; j++) o += sprintf(o, "D ");
            if (m->turn) o += sprintf(o, "NEW ");
            for (j = 0; j < m->post; j++) o += sprintf(o, "D ");
            o += sprintf(o, "W>");
        } else {
            o += sprintf(o, m->from < 7 ? "T%d>" : "F%d>", m->from < 7 ? m->from : m->from - 8);
        }
        o += sprintf(o, m->to == FOUND ? "F" : "T%d", m->to);
        o += sprintf(o, m->count > 1 ? "x%d " : " ", m->count);
    }
    if (S->len) o--;
    sprintf(o, ";%d", (int)seed);
    return out;
}

/* The core of createWinnableGame; a malloc'd answer or NULL. */
static char *winnable_game(uint32_t seed, int seconds, int draw) {
    Search *S = malloc(sizeof *S);
    unsigned char deck[52];
    State start;
    char *out = NULL;
    if (!S) return NULL;
    S->draw = draw;
    S->timeout = 0;
    S->deadline = time(NULL) + seconds;
    for (; !out && !S->timeout; seed++) {
        deal(seed, deck, &start);
        if (solve(S, &start, draw == 1 ? 0 : 2, BUDGET / 2) || (!S->timeout && solve(S, &start, 99, BUDGET)))
            out = answer(S, deck, seed);
    }
    free(S);
    return out;
}

JNIEXPORT jstring JNICALL Java_com_zensadex_solitaire_NativeSolver_createWinnableGame(
        JNIEnv *env, jclass cls, jint seed, jint seconds, jint draw, jboolean fast) {
    char *s = winnable_game((uint32_t)seed, seconds, draw);
    jstring r = s ? (*env)->NewStringUTF(env, s) : NULL;
    free(s);
    return r;
}
