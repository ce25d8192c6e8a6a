/*
 * Stand-in for the native market-data library dbcapi64, which can't be had here. It exports every
 * function that com.caltarex.jstandard.jna.DbcAPI declares and answers from a data file, given as
 * serverSpec to DbcOpenConnection (stubs/bars.csv is the sample), with lines
 *   SYMBOL,YYYYMMDD,open,high,low,close,volume    (dates ascending; a symbol is known when it has a bar)
 *   KEY,SYMBOL,type,value                         (type an ES_SYM_TO_x ordinal of ECONVTYPE)
 * Each connection loads its file, queues its answers as messages and counts what it hands out.
 * The file holds no depth, ticks, intraday bars, analytics or content: those requests answer a
 * status NO_DATA. The option analytics are computed (Black-Scholes, Cox-Ross-Rubinstein, implied
 * volatility) and need no handle or initialization.
 *
 * Return codes: 0 done; -1 not initialized; -2 bad handle; -3 bad argument; -4 not subscribed;
 * -5 no message; -6 buffer too small; -7 cannot open.
 * Message types: 1 status (a DMMessageExStructure record: text1 what, text2 the symbol,
 * iStatusType a STATUSTYPE ordinal, dwArgs[0] the request's serial, id or mode); 2 quote (a
 * GeneralLongStructure record, prices in hundredths with Base 2); 3 history (a packed
 * ClientHistoryResponse6Structure header, then its packed DailyBarRecordStructure records);
 * 4 key (a DMSymbolKeyStructure record). The message's symbol id is the symbol's id on its
 * connection (its place in the file, from 1).
 *
 * Build: cc -shared -fPIC -o target/libdbcapi64.so stubs/dbcapi64.c -lm
 */
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define DONE 0
#define NOT_INITIALIZED -1
#define BAD_HANDLE -2
#define BAD_ARGUMENT -3
#define NOT_SUBSCRIBED -4
#define NO_MESSAGE -5
#define BUFFER_TOO_SMALL -6
#define CANNOT_OPEN -7

enum { MSG_STATUS = 1, MSG_QUOTE, MSG_HISTORY, MSG_KEY };
enum { RECEPTION = 0, INVALID_SYMBOL = 2, NO_DATA = 3 };     /* STATUSTYPE ordinals */
enum { HIST_HEADER_SIZE = 324, HIST_RECORD_SIZE = 84 };       /* packed, as the Java decoders read */
enum { CONNECTION_OPEN = 1 };

/* The records shared with Java, laid out as JNA lays out the classes in structures/. */
typedef struct {
    char szProgramName[13];
    short wBuildNumber;
    struct { char nMonth; char nDay; short nYear; } sDate;
    char szMisc[5];
} DbcApplicationVersion;

typedef struct {
    char szDescription[128];
    short wBuildNumber;
    char cBuildType;
    short wApiSupport;
    char reserved[255];
} DbcApiVersion;

typedef struct {
    char szServerVersion[64];
    int tConnect, lBytesReceived, lSequenceErrors, lOutOfSyncs, lRecords, lGoodResponse,
        lBadResponse, lHeadlineResponse, iReceptionState, iPasswordState, iConnectionState;
} ConnectionStatus;

typedef struct {
    char szText1[56];
    char szText2[256];
    int iStatusType;
    int dwBitmap;
    int dwArgs[4];
} DMMessageEx;

typedef struct {
    char szKey[80];
    int iKeyType;
} DMSymbolKey;

typedef struct {
    int Bitmap1, Bitmap2;
    long Last, Bid, Ask, High, Low, Open, Open2, Prev, Change, Undefined, TradeVol, TotalVol,
        OpenInterest, BidSize, AskSize;
    char BidExg[4], AskExg[4], TradeExg[4], ListExg[4];
    char Base, BaseBidAsk, CategoryCode, SecondUpdate, MinuteUpdate, HourUpdate, DayUpdate, MonthUpdate;
    short YearUpdate, Ticks;
    char UpDownTick[4];
    char Status[6];
    union { int Cusip; int TradeTime; } cusipUnion;
    int Sequence;
    union { short NewsTime; short AuthCode; } newsTimeUnion;
    char NewsDay, NewsCount;
    short HeadlineCount;
    char MinutesDelayed, SecondDataChange, MinuteDataChange, HourDataChange, DayDataChange, MonthDataChange;
    short YearDataChange;
} GeneralLong;

typedef struct {
    double dStockBid, dStockAsk, dStockLast, dOptionBid, dOptionAsk, dRiskInterest, dCarry, dStrike, dVolatility;
    int iDaysToMaturity;
    char cPutCallIndicator;
    int iFlags;
} DbcOptAnalyticsData;

typedef struct {
    int iDaysToMaturity;
    double dDividend, dInterest;
} DividendData;

typedef struct {
    double dStockBid, dStockAsk, dRiskFreeInterest, dStrike, dVolatility;
    int iDaysToMaturity, iSteps;
    char cPutCallIndicator, cOptionStyle;
    int iNumDividends;
    DividendData sDivData[12];
} DbcOptBinomialData;

typedef struct {
    double dOptionBid, dOptionAsk, dStrike;
    char cPutCallIndicator;
} VolOptData;

typedef struct {
    double dStockBid, dStockAsk, dRiskInterest;
    int iDaysToMaturity;
    VolOptData sOptData[6];
} DbcVolatilityData;

/* The stand-in's own state. */
typedef struct { char name[32]; } Symbol;
typedef struct { int sym, date; double open, high, low, close, volume; } Bar;
typedef struct { char sym[32]; int type; char value[80]; } Key;
typedef struct { char kind[16]; char sym[32]; int64_t id; int levels, realTime; } Sub;
typedef struct Msg {
    struct Msg *next;
    int type, symId, len;
    int text[2][2];            /* offset and length of the text areas, for asUtf8 false */
    char context[256];
    char *data;
} Msg;
typedef struct Conn {
    struct Conn *next;
    char server[64];
    time_t opened;
    Symbol *syms;
    Bar *bars;
    Key *keys;
    Sub *subs;
    int nsyms, nbars, nkeys, nsubs, csyms, cbars, ckeys, csubs;
    int records, bytes, good, bad;
    Msg *head, *tail;
} Conn;

#define APPEND(arr, n, cap, value) do { \
        if ((n) == (cap)) (arr) = realloc((arr), ((cap) = (cap) ? 2 * (cap) : 16) * sizeof *(arr)); \
        (arr)[(n)++] = (value); } while (0)

static int initialized;
static char proxy[128];
static Conn *connections;

static Conn *find(void *handle)
{
    Conn *c;
    for (c = connections; c; c = c->next)
        if ((void *)c == handle) return c;
    return NULL;
}

static int refuse(Conn *c, int rc)
{
    c->bad++;
    return rc;
}

#define OPEN(handle) Conn *c; \
    if (!initialized) return NOT_INITIALIZED; \
    if (!(c = find(handle))) return BAD_HANDLE
#define OPEN_SYMBOL(handle, symbol) OPEN(handle); \
    if (!(symbol) || !*(symbol)) return refuse(c, BAD_ARGUMENT)

static void copy(char *to, size_t size, const char *from)
{
    snprintf(to, size, "%s", from ? from : "");
}

static int symbolId(Conn *c, const char *symbol)
{
    int i;
    for (i = c->nsyms - 1; i >= 0; i--)
        if (!strcmp(c->syms[i].name, symbol)) return i + 1;
    return 0;
}

static void push(Conn *c, int type, int symId, const char *context, const void *data, int len,
                 int off1, int len1, int off2, int len2)
{
    Msg *m = calloc(1, sizeof *m);
    m->type = type;
    m->symId = symId;
    m->len = len;
    m->text[0][0] = off1; m->text[0][1] = len1;
    m->text[1][0] = off2; m->text[1][1] = len2;
    copy(m->context, sizeof m->context, context);
    m->data = malloc(len);
    memcpy(m->data, data, len);
    if (c->tail) c->tail->next = m; else c->head = m;
    c->tail = m;
}

/* text2 is the symbol unless text says otherwise. */
static void status(Conn *c, const char *what, const char *symbol, const char *text, int type, int64_t arg)
{
    DMMessageEx s;
    memset(&s, 0, sizeof s);
    copy(s.szText1, sizeof s.szText1, what);
    copy(s.szText2, sizeof s.szText2, text ? text : symbol);
    s.iStatusType = type;
    s.dwArgs[0] = (int)arg;
    push(c, MSG_STATUS, symbolId(c, symbol), symbol, &s, sizeof s,
         0, sizeof s.szText1, sizeof s.szText1, sizeof s.szText2);
}

/* The symbol's id when the file has it; else an INVALID_SYMBOL status and 0. */
static int known(Conn *c, const char *what, const char *symbol, int64_t arg)
{
    int id = symbolId(c, symbol);
    if (id) c->good++;
    else {
        c->bad++;
        status(c, what, symbol, NULL, INVALID_SYMBOL, arg);
    }
    return id;
}

static Sub *subscription(Conn *c, const char *kind, const char *symbol, int64_t id)
{
    int i;
    for (i = 0; i < c->nsubs; i++)
        if (!strcmp(c->subs[i].kind, kind) && !strcmp(c->subs[i].sym, symbol) && c->subs[i].id == id)
            return &c->subs[i];
    return NULL;
}

static void subscribe(Conn *c, const char *kind, const char *symbol, int64_t id, int levels, int realTime)
{
    Sub s, *old = subscription(c, kind, symbol, id);
    memset(&s, 0, sizeof s);
    copy(s.kind, sizeof s.kind, kind);
    copy(s.sym, sizeof s.sym, symbol);
    s.id = id;
    s.levels = levels;
    s.realTime = realTime;
    if (old) *old = s;
    else APPEND(c->subs, c->nsubs, c->csubs, s);
}

static int unsubscribe(void *handle, const char *kind, const char *symbol, int64_t id)
{
    Sub *s;
    OPEN_SYMBOL(handle, symbol);
    if (!(s = subscription(c, kind, symbol, id))) return refuse(c, NOT_SUBSCRIBED);
    *s = c->subs[--c->nsubs];
    return DONE;
}

/* A feed that the file holds no data of: keeps the subscription and answers NO_DATA. */
static int feed(void *handle, const char *kind, const char *symbol, int64_t id, int levels, int realTime)
{
    OPEN_SYMBOL(handle, symbol);
    if (known(c, kind, symbol, id)) {
        subscribe(c, kind, symbol, id, levels, realTime);
        status(c, kind, symbol, NULL, NO_DATA, id);
    }
    return DONE;
}

static int noData(void *handle, const char *what, const char *symbol, int64_t arg)
{
    OPEN_SYMBOL(handle, symbol);
    if (known(c, what, symbol, arg)) status(c, what, symbol, NULL, NO_DATA, arg);
    return DONE;
}

/* A quote from the symbol's last two bars. */
static int quote(void *handle, const char *kind, const char *symbol, int keep)
{
    GeneralLong q;
    const Bar *last = NULL, *prev = NULL;
    int i, id;
    OPEN_SYMBOL(handle, symbol);
    if (!(id = known(c, kind, symbol, 0))) return DONE;
    for (i = 0; i < c->nbars; i++)
        if (c->bars[i].sym == id - 1) {
            prev = last;
            last = &c->bars[i];
        }
    if (!prev) prev = last;
    memset(&q, 0, sizeof q);
    q.Base = 2;
    q.Last = lround(last->close * 100);
    q.Open = lround(last->open * 100);
    q.High = lround(last->high * 100);
    q.Low = lround(last->low * 100);
    q.Prev = lround(prev->close * 100);
    q.Change = q.Last - q.Prev;
    q.TotalVol = (long)last->volume;
    q.DayUpdate = last->date % 100;
    q.MonthUpdate = last->date / 100 % 100;
    q.YearUpdate = last->date / 10000;
    push(c, MSG_QUOTE, id, symbol, &q, sizeof q, 0, 0, 0, 0);
    if (keep) subscribe(c, kind, symbol, 0, 0, 0);
    return DONE;
}

static void freeConnection(Conn *c)
{
    while (c->head) {
        Msg *m = c->head;
        c->head = m->next;
        free(m->data);
        free(m);
    }
    free(c->syms);
    free(c->bars);
    free(c->keys);
    free(c->subs);
    free(c);
}

int DbcInitializeEx(short version, DbcApplicationVersion *app, DbcApiVersion *api)
{
    char name[14], misc[6];
    if (!app || !api) return BAD_ARGUMENT;
    memcpy(name, app->szProgramName, 13);
    name[13] = 0;
    memcpy(misc, app->szMisc, 5);
    misc[5] = 0;
    memset(api, 0, sizeof *api);
    snprintf(api->szDescription, sizeof api->szDescription,
             "dbcapi64 stand-in for %s build %d date %02d/%02d/%04d extra %s",
             name, app->wBuildNumber, app->sDate.nMonth, app->sDate.nDay, app->sDate.nYear, misc);
    api->wBuildNumber = 1;
    initialized = 1;
    return DONE;
}

int DbcCleanup(void)
{
    if (!initialized) return NOT_INITIALIZED;
    while (connections) {
        Conn *c = connections;
        connections = c->next;
        freeConnection(c);
    }
    proxy[0] = 0;
    initialized = 0;
    return DONE;
}

int DbcInitializeProxySettings(const char *server, short loginRequired, int flags, const char *login,
                               const char *password)
{
    const char *colon = server ? strrchr(server, ':') : NULL;
    if (!initialized) return NOT_INITIALIZED;
    if (!colon || colon == server || !colon[1] || strspn(colon + 1, "0123456789") != strlen(colon + 1)
        || atol(colon + 1) > 65535 || (loginRequired && (!login || !*login)))
        return BAD_ARGUMENT;
    copy(proxy, sizeof proxy, server);
    return DONE;
}

int DbcOpenConnection(const char *serverSpec, const char *username, const char *password, int typeOfAsynchrony,
                      void **handle, void *sessionHandle, void *callback, int extendedOptions1, int extendedOptions2)
{
    char line[512];
    const char *base;
    Symbol symbol;
    FILE *f;
    Conn *c;
    Bar b;
    Key k;
    if (!initialized) return NOT_INITIALIZED;
    if (!serverSpec || !handle) return BAD_ARGUMENT;
    if (!(f = fopen(serverSpec, "r"))) return CANNOT_OPEN;
    c = calloc(1, sizeof *c);
    while (fgets(line, sizeof line, f)) {
        if (!strncmp(line, "KEY,", 4)) {
            if (sscanf(line + 4, "%31[^,],%d,%79[^\r\n]", k.sym, &k.type, k.value) == 3)
                APPEND(c->keys, c->nkeys, c->ckeys, k);
        } else if (sscanf(line, "%31[^,],%d,%lf,%lf,%lf,%lf,%lf", symbol.name, &b.date, &b.open, &b.high,
                          &b.low, &b.close, &b.volume) == 7) {
            if (!symbolId(c, symbol.name)) APPEND(c->syms, c->nsyms, c->csyms, symbol);
            b.sym = symbolId(c, symbol.name) - 1;
            APPEND(c->bars, c->nbars, c->cbars, b);
        }
    }
    if (ferror(f)) {
        fclose(f);
        freeConnection(c);
        return CANNOT_OPEN;
    }
    fclose(f);
    base = strrchr(serverSpec, '/');
    snprintf(c->server, sizeof c->server, "stand-in %s%s%s", base ? base + 1 : serverSpec,
             *proxy ? " via proxy " : "", proxy);
    c->opened = time(NULL);
    c->next = connections;
    connections = c;
    *handle = c;
    return DONE;
}

int DbcCloseConnection(void *handle)
{
    Conn **p;
    OPEN(handle);
    for (p = &connections; *p != c; p = &(*p)->next)
        ;
    *p = c->next;
    freeConnection(c);
    return DONE;
}

int DbcGetStatus(void *handle, ConnectionStatus *s)
{
    OPEN(handle);
    if (!s) return BAD_ARGUMENT;
    memset(s, 0, sizeof *s);
    copy(s->szServerVersion, sizeof s->szServerVersion, c->server);
    s->tConnect = (int)c->opened;
    s->lBytesReceived = c->bytes;
    s->lRecords = c->records;
    s->lGoodResponse = c->good;
    s->lBadResponse = c->bad;
    s->iConnectionState = CONNECTION_OPEN;
    return DONE;
}

static void ascii(char *text, int len)
{
    int i;
    for (i = 0; i < len; i++)
        if ((unsigned char)text[i] >= 0x80) text[i] = '?';
}

int DbcGetMessageMx(void *handle, int *msgType, int *symbolId, char *msg, int *maxMsgLen, char *context,
                    int *maxContextLen, int asUtf8)
{
    Msg *m;
    int contextLen;
    OPEN(handle);
    if (!msgType || !symbolId || !maxMsgLen || !maxContextLen) return BAD_ARGUMENT;
    if (!(m = c->head)) return NO_MESSAGE;
    contextLen = strlen(m->context) + 1;
    if (*maxMsgLen < m->len || *maxContextLen < contextLen) {
        *maxMsgLen = m->len;
        *maxContextLen = contextLen;
        return BUFFER_TOO_SMALL;
    }
    memcpy(msg, m->data, m->len);
    memcpy(context, m->context, contextLen);
    if (!asUtf8) {
        ascii(context, contextLen);
        ascii(msg + m->text[0][0], m->text[0][1]);
        ascii(msg + m->text[1][0], m->text[1][1]);
    }
    *msgType = m->type;
    *symbolId = m->symId;
    *maxMsgLen = m->len;
    *maxContextLen = contextLen;
    c->records++;
    c->bytes += m->len;
    if (!(c->head = m->next)) c->tail = NULL;
    free(m->data);
    free(m);
    return DONE;
}

int DbcGetMessageEx(void *handle, int *msgType, int *symbolId, char *msg, int *maxMsgLen, char *context,
                    int *maxContextLen)
{
    return DbcGetMessageMx(handle, msgType, symbolId, msg, maxMsgLen, context, maxContextLen, 1);
}

int DbcIsInternationalSymbol(const char *symbol)
{
    const char *dash = symbol ? strchr(symbol, '-') : NULL;
    return dash && dash > symbol && dash[1];
}

int DbcAddDMSymbol(void *handle, const char *symbol, int validOnce)
{
    return quote(handle, "DM", symbol, !validOnce);
}

int DbcDeleteDMSymbol(void *handle, const char *symbol)
{
    return unsubscribe(handle, "DM", symbol, 0);
}

int DbcAddPrimeSymbolWithDepth(void *handle, const char *symbol, int pulse)
{
    return quote(handle, "Prime", symbol, 1);
}

int DbcDeletePrimeSymbol(void *handle, const char *symbol)
{
    return unsubscribe(handle, "Prime", symbol, 0);
}

#define FEED(name) \
    int DbcAdd##name##Symbol(void *handle, const char *symbol) { return feed(handle, #name, symbol, 0, 0, 0); } \
    int DbcDelete##name##Symbol(void *handle, const char *symbol) { return unsubscribe(handle, #name, symbol, 0); }
#define FEED_MODE(name) \
    int DbcAdd##name##Symbol(void *handle, const char *symbol, int eMode) { return feed(handle, #name, symbol, eMode, 0, 0); } \
    int DbcDelete##name##Symbol(void *handle, const char *symbol, int eMode) { return unsubscribe(handle, #name, symbol, eMode); }

FEED(NL2)
FEED(NYOB)
FEED(LSEDepth)
FEED(EUN2)
FEED(CBTDepth)
FEED(CMEDepth)
FEED(OTC)
FEED_MODE(ECN)
FEED_MODE(TSX2)
FEED_MODE(AggregateDepth)
FEED_MODE(OrderBook)

int SubscribeDepthSymbol(void *handle, const char *symbol, int64_t id, int type, int levels, int mmidMask, int realTime)
{
    return feed(handle, "Depth", symbol, id, levels, realTime);
}

int UnsubscribeDepthSymbol(void *handle, const char *symbol, int64_t id)
{
    return unsubscribe(handle, "Depth", symbol, id);
}

int SubscribeNetOrderSymbols(void *handle, const char *symbol, int type, int realTime)
{
    return feed(handle, "NetOrder", symbol, type, 0, realTime);
}

int UnsubscribeNetOrderSymbols(void *handle, const char *symbol, int type)
{
    return unsubscribe(handle, "NetOrder", symbol, type);
}

int GetDepthInfo(void *handle, const char *symbol)
{
    char text[256];
    const char *dash;
    int i, n;
    OPEN_SYMBOL(handle, symbol);
    if (!known(c, "DepthInfo", symbol, 0)) return DONE;
    dash = strchr(symbol, '-');
    n = snprintf(text, sizeof text, "%s exchange %s", symbol, dash && dash[1] ? dash + 1 : "(none)");
    for (i = 0; i < c->nsubs && n < (int)sizeof text; i++) {
        Sub *s = &c->subs[i];
        if (!strcmp(s->kind, "Depth") && !strcmp(s->sym, symbol))
            n += snprintf(text + n, sizeof text - n, "; depth id %lld %d levels %s", (long long)s->id,
                          s->levels, s->realTime ? "real time" : "snapshot");
    }
    status(c, "DepthInfo", symbol, text, RECEPTION, 0);
    return DONE;
}

int DbcRequestTicDataMx(void *handle, const char *symbol, int ticCount, int mbs, const char *options,
                        long refTime, int64_t serial)
{
    return noData(handle, "TicData", symbol, serial);
}

int DbcRequestBarDataMx(void *handle, const char *symbol, int begin, int mbs, int resolution,
                        const char *startTime, long refTime, int64_t transId)
{
    return noData(handle, "BarData", symbol, transId);
}

int DbcRequestAnalytics(void *handle, int type, const char *symbol, int64_t transId)
{
    return noData(handle, "Analytics", symbol, transId);
}

int DbcRequestContent(void *handle, int mbs, const char *symbol, int64_t transId)
{
    return noData(handle, "Content", symbol, transId);
}

/* For each x_TO_ES_SYMBOL ordinal of ECONVTYPE, the ES_SYM_TO_x ordinal it reverses. */
static const int reverses[21] = { 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 14, 0, 0, 15, 0, 17, 0, 0 };

static void key(Conn *c, const char *symbol, const char *text, int type)
{
    DMSymbolKey k;
    memset(&k, 0, sizeof k);
    copy(k.szKey, sizeof k.szKey, text);
    k.iKeyType = type;
    push(c, MSG_KEY, symbolId(c, symbol), symbol, &k, sizeof k, 0, sizeof k.szKey, 0, 0);
}

int DbcRequestKey(void *handle, const char *symbol, int keyType, const char *keyValue)
{
    int i, found = 0;
    OPEN(handle);
    if (keyType < 0 || keyType > 20) return refuse(c, BAD_ARGUMENT);
    if (reverses[keyType]) {
        if (!keyValue || !*keyValue) return refuse(c, BAD_ARGUMENT);
        for (i = 0; i < c->nkeys; i++)
            if (c->keys[i].type == reverses[keyType] && !strcmp(c->keys[i].value, keyValue)) {
                key(c, c->keys[i].sym, c->keys[i].sym, keyType);
                found++;
            }
        c->good++;
        if (!found) status(c, "Key", keyValue, NULL, NO_DATA, keyType);
        return DONE;
    }
    if (!symbol || !*symbol) return refuse(c, BAD_ARGUMENT);
    if (!known(c, "Key", symbol, keyType)) return DONE;
    for (i = 0; i < c->nkeys; i++)
        if (!strcmp(c->keys[i].sym, symbol) && (keyType == 0 || c->keys[i].type == keyType)) {
            key(c, symbol, c->keys[i].value, c->keys[i].type);
            found++;
        }
    if (!found) status(c, "Key", symbol, NULL, NO_DATA, keyType);
    return DONE;
}

/* Days since 1970-01-01 of a YYYYMMDD date. */
static long days(int date)
{
    long y = date / 10000, m = date / 100 % 100, d = date % 100, era, yoe, doy;
    y -= m <= 2;
    era = (y >= 0 ? y : y - 399) / 400;
    yoe = y - era * 400;
    doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
    return era * 146097 + yoe * 365 + yoe / 4 - yoe / 100 + doy - 719468;
}

/* The period a daily bar falls in: its day, its week (Monday to Sunday) or its month. */
static long period(int barType, int date)
{
    if (barType == 1) return (days(date) + 3 + 7 * 1000000L) / 7;
    return barType == 2 ? date / 100 : date;
}

static void merge(Bar *into, const Bar *b)
{
    if (b->high > into->high) into->high = b->high;
    if (b->low < into->low) into->low = b->low;
    into->close = b->close;
    into->volume += b->volume;
    into->date = b->date;
}

static void put(char *buffer, int offset, const void *value, int size)
{
    memcpy(buffer + offset, value, size);
}

static int history(void *handle, const char *symbol, long startDate, long endDate, int barType, int barLength,
                   int sessionToUse, const char *advancedFilter, long serial)
{
    Bar *bars;
    char *message;
    int i, n = 0, m = 0, id, zero = 0, len, size;
    int64_t turnaround = serial;
    long key = 0;
    OPEN_SYMBOL(handle, symbol);
    if (startDate > endDate || barType < 0 || barType > 2 || barLength < 1) return refuse(c, BAD_ARGUMENT);
    if (!(id = known(c, "History", symbol, serial))) return DONE;
    bars = malloc((c->nbars + 1) * sizeof *bars);
    for (i = 0; i < c->nbars; i++) {
        const Bar *b = &c->bars[i];
        if (b->sym != id - 1 || b->date < startDate || b->date > endDate) continue;
        if (n && period(barType, b->date) == key) merge(&bars[n - 1], b);
        else bars[n++] = *b;
        key = period(barType, b->date);
    }
    for (i = 0; i < n; i++)
        if (i % barLength) merge(&bars[m - 1], &bars[i]);
        else bars[m++] = bars[i];
    if (!m) {
        free(bars);
        status(c, "History", symbol, NULL, NO_DATA, serial);
        return DONE;
    }
    size = HIST_HEADER_SIZE + m * HIST_RECORD_SIZE;
    message = calloc(1, size);
    put(message, 0, &sessionToUse, 4);
    put(message, 8, &bars[0].date, 4);
    put(message, 12, &bars[m - 1].date, 4);
    put(message, 16, &turnaround, 8);
    copy(message + 24, 32, symbol);
    put(message, 60, &m, 4);
    copy(message + 68, 256, advancedFilter);
    len = strlen(message + 68);
    put(message, 64, &len, 4);
    for (i = 0; i < m; i++) {
        char *r = message + HIST_HEADER_SIZE + i * HIST_RECORD_SIZE;
        put(r, 0, &bars[i].date, 4);
        put(r, 4, &zero, 4);
        put(r, 8, &bars[i].open, 8);
        put(r, 16, &bars[i].high, 8);
        put(r, 24, &bars[i].low, 8);
        put(r, 32, &bars[i].close, 8);
        put(r, 40, &bars[i].volume, 8);
        put(r, 64, &bars[i].date, 4);
        put(r, 68, &bars[i].date, 4);
        put(r, 72, &bars[i].close, 8);
        put(r, 80, &barLength, 4);
    }
    push(c, MSG_HISTORY, id, symbol, message, size, 24, 32, 68, 256);
    free(message);
    free(bars);
    return DONE;
}

int DbcRequestHistBarData(void *handle, const char *symbol, long startDate, long endDate, int barType,
                          int barLength, int sessionToUse, const char *advancedFilter, long serial)
{
    return history(handle, symbol, startDate, endDate, barType, barLength, sessionToUse, advancedFilter, serial);
}

int DbcRequestHistBarData2(void *handle, const char *symbol, long startDate, long endDate, int barType,
                           int barLength, int sessionToUse, const char *advancedFilter, long serial)
{
    return history(handle, symbol, startDate, endDate, barType, barLength, sessionToUse, advancedFilter, serial);
}

int DbcRequestHistoricalBarData(void *handle, const char *symbol, long startDate, long endDate,
                                const char *advancedFilter, long serial)
{
    return history(handle, symbol, startDate, endDate, 0, 1, 0, advancedFilter, serial);
}

/* Option analytics: rates, carry and volatility are fractions, years are days / 365. */
static double normal(double x)
{
    return 0.5 * erfc(-x / sqrt(2.0));
}

static double blackScholes(int putOrCall, double stock, double strike, double years, double rate, double carry,
                           double volatility)
{
    double spread = volatility * sqrt(years);
    double d1 = (log(stock / strike) + (carry + volatility * volatility / 2) * years) / spread, d2 = d1 - spread;
    double forward = stock * exp((carry - rate) * years), discounted = strike * exp(-rate * years);
    return putOrCall == 'C' ? forward * normal(d1) - discounted * normal(d2)
                            : discounted * normal(-d2) - forward * normal(-d1);
}

/* The volatility at which Black-Scholes gives price, or -1 where none does. */
static double implied(int putOrCall, double stock, double strike, double years, double rate, double carry,
                      double price)
{
    double low = 1e-4, high = 5;
    int i;
    if (price <= blackScholes(putOrCall, stock, strike, years, rate, carry, low)
        || price >= blackScholes(putOrCall, stock, strike, years, rate, carry, high))
        return -1;
    for (i = 0; i < 100; i++) {
        double middle = (low + high) / 2;
        if (blackScholes(putOrCall, stock, strike, years, rate, carry, middle) < price) low = middle;
        else high = middle;
    }
    return (low + high) / 2;
}

static double mid(double bid, double ask, double otherwise)
{
    return bid > 0 && ask > 0 ? (bid + ask) / 2 : otherwise;
}

static int putOrCallBad(int putOrCall)
{
    return putOrCall != 'C' && putOrCall != 'P';
}

int DbcAnalyzeOptBlackScholes(int putOrCall, DbcOptAnalyticsData *a, double *result)
{
    double stock;
    if (!a || !result) return BAD_ARGUMENT;
    stock = mid(a->dStockBid, a->dStockAsk, a->dStockLast);
    if (putOrCallBad(putOrCall) || stock <= 0 || a->dStrike <= 0 || a->iDaysToMaturity <= 0 || a->dVolatility <= 0)
        return BAD_ARGUMENT;
    *result = blackScholes(putOrCall, stock, a->dStrike, a->iDaysToMaturity / 365.0, a->dRiskInterest, a->dCarry,
                           a->dVolatility);
    return DONE;
}

static double payoff(int putOrCall, double stock, double strike)
{
    double value = putOrCall == 'C' ? stock - strike : strike - stock;
    return value > 0 ? value : 0;
}

int DbcAnalyzeOptBinomial(int putOrCall, DbcOptBinomialData *o, double *result)
{
    double stock, step, up, p, discount, *values;
    int i, j, n;
    if (!o || !result) return BAD_ARGUMENT;
    stock = mid(o->dStockBid, o->dStockAsk, 0);
    n = o->iSteps;
    if (putOrCallBad(putOrCall) || (o->cOptionStyle != 'A' && o->cOptionStyle != 'E') || stock <= 0
        || o->dStrike <= 0 || o->iDaysToMaturity <= 0 || o->dVolatility <= 0 || n <= 0
        || o->iNumDividends < 0 || o->iNumDividends > 12)
        return BAD_ARGUMENT;
    for (i = 0; i < o->iNumDividends; i++) {
        const DividendData *d = &o->sDivData[i];
        if (d->iDaysToMaturity < o->iDaysToMaturity)
            stock -= d->dDividend * exp(-d->dInterest * d->iDaysToMaturity / 365.0);
    }
    if (stock <= 0) return BAD_ARGUMENT;
    step = o->iDaysToMaturity / 365.0 / n;
    up = exp(o->dVolatility * sqrt(step));
    p = (exp(o->dRiskFreeInterest * step) - 1 / up) / (up - 1 / up);
    discount = exp(-o->dRiskFreeInterest * step);
    values = malloc((n + 1) * sizeof *values);
    for (j = 0; j <= n; j++)
        values[j] = payoff(putOrCall, stock * pow(up, 2 * j - n), o->dStrike);
    for (i = n - 1; i >= 0; i--)
        for (j = 0; j <= i; j++) {
            values[j] = discount * (p * values[j + 1] + (1 - p) * values[j]);
            if (o->cOptionStyle == 'A') {
                double exercise = payoff(putOrCall, stock * pow(up, 2 * j - i), o->dStrike);
                if (exercise > values[j]) values[j] = exercise;
            }
        }
    *result = values[0];
    free(values);
    return DONE;
}

int DbcAnalyzeOptVolatility(DbcVolatilityData *v, double *result)
{
    double stock, sum = 0;
    int i, solved = 0;
    if (!v || !result) return BAD_ARGUMENT;
    stock = mid(v->dStockBid, v->dStockAsk, 0);
    if (stock <= 0 || v->iDaysToMaturity <= 0) return BAD_ARGUMENT;
    for (i = 0; i < 6; i++) {
        const VolOptData *o = &v->sOptData[i];
        double volatility;
        if (o->dStrike <= 0) continue;
        if (putOrCallBad(o->cPutCallIndicator)) return BAD_ARGUMENT;
        volatility = implied(o->cPutCallIndicator, stock, o->dStrike, v->iDaysToMaturity / 365.0, v->dRiskInterest,
                             v->dRiskInterest, mid(o->dOptionBid, o->dOptionAsk, 0));
        if (volatility > 0) {
            sum += volatility;
            solved++;
        }
    }
    if (!solved) return BAD_ARGUMENT;
    *result = sum / solved;
    return DONE;
}

int DbcAnalyzeOptVolatilityInt(DbcOptAnalyticsData *a, double *result)
{
    double stock, volatility;
    if (!a || !result) return BAD_ARGUMENT;
    stock = mid(a->dStockBid, a->dStockAsk, a->dStockLast);
    if (putOrCallBad(a->cPutCallIndicator) || stock <= 0 || a->dStrike <= 0 || a->iDaysToMaturity <= 0)
        return BAD_ARGUMENT;
    volatility = implied(a->cPutCallIndicator, stock, a->dStrike, a->iDaysToMaturity / 365.0, a->dRiskInterest,
                         a->dCarry, mid(a->dOptionBid, a->dOptionAsk, 0));
    if (volatility <= 0) return BAD_ARGUMENT;
    *result = volatility;
    return DONE;
}
