"""Stand-in for the app's PHP backend, which can't be had here: serves every endpoint of ApiService
on 127.0.0.1:8080 from a small data set held in memory. Run alone: python3 stubs/server.py"""
import json
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlparse

PAGE = 5
# title, category, subcategory, HD, views, date
VIDEOS = [dict(id=str(n), title=t, catid=c, subcatid=s, hd=h, views=v, date=d) for n, (t, c, s, h, v, d) in enumerate([
    ("Funny Cats", 1, 11, True, 900, "2026-01-05"), ("Office Pranks", 1, 11, False, 300, "2026-02-10"),
    ("Stand-up Night", 1, 12, True, 1200, "2026-03-15"), ("Silly Dogs", 1, 12, False, 50, "2026-04-01"),
    ("Cartoon Classics", 1, 11, False, 700, "2026-05-20"), ("Bloopers", 1, 12, True, 450, "2026-06-11"),
    ("Folk Songs", 2, 21, False, 800, "2026-01-25"), ("Guitar Lessons", 2, 21, True, 150, "2026-03-03"),
    ("Live Concert", 2, 22, True, 2000, "2026-07-07"), ("Drum Solo", 2, 22, False, 60, "2026-08-18"),
    ("Piano Evening", 2, 21, False, 350, "2026-09-09"), ("Dance Hits", 2, 22, True, 1000, "2026-10-30")], 1)]
CATEGORIES = [{"id": 1, "name": "Comedy"}, {"id": 2, "name": "Music"}]
ADS = [{"id": "1", "image": "http://127.0.0.1:8080/ad.png", "link": "http://127.0.0.1:8080/"}]
SETTING = {"exit_image_link": "http://127.0.0.1:8080/exit.png", "exit_image_click_link": "http://127.0.0.1:8080/",
           "youtube_api_key": "stub-key", "local_ad_img_link": "http://127.0.0.1:8080/local.png",
           "local_ad_click_link": "http://127.0.0.1:8080/", "local_ad_img_type": "app", "local_ad_frequency": 4}
ABOUT = "Bodo: videos to watch, keep and share."
AD_ENDPOINTS = ("getAdsForVideoApp", "updateAdsSeen", "updateBackAdsSeen")
users, ad_free, history, favourites, kept = {}, set(), {}, {}, []


def page(videos, q):
    start = int(q.get("offset", 0))
    return [{k: v[k] for k in ("id", "title", "catid")} for v in videos[start:start + PAGE]]


def newest():
    return sorted(VIDEOS, key=lambda v: v["date"], reverse=True)


def where(key, value):
    return [v for v in VIDEOS if v[key] == int(value)]


def mine(store, q):
    return store.setdefault(q["userid"], [])


def remove(store, q):
    if q["videoid"] in mine(store, q):
        mine(store, q).remove(q["videoid"])
    return "ok"


def add(store, q):
    remove(store, q)
    mine(store, q).insert(0, q["videoid"])
    return "ok"


def listed(store, q):
    return page([v for i in mine(store, q) for v in VIDEOS if v["id"] == i], q)


def keep(q):
    kept.append(q)
    return "ok"


ROUTES = {
    "getUserId": lambda q: users.setdefault(q["deviceid"], str(len(users) + 1)),
    "getSettings": lambda q: dict(SETTING, ads_visibility=int(q["userid"] not in ad_free)),
    "updateOnServerThatUserMadeAdFree": lambda q: ad_free.add(q["userid"]) or "ok",
    "getHomeVideos": lambda q: page(VIDEOS, q),
    "getTrendingVideos": lambda q: page(sorted(VIDEOS, key=lambda v: -v["views"]), q),
    "getLatestVideos": lambda q: page(newest(), q),
    "getHDVideos": lambda q: page([v for v in VIDEOS if v["hd"]], q),
    "getNotificationVideo": lambda q: page(newest(), {})[0],
    "getNotificationVideos": lambda q: page(newest(), q),
    "getHomeVideosByCategoryId": lambda q: page(where("catid", q["categoryid"]), q),
    "getHomeVideosBySubCategoryId": lambda q: page(where("subcatid", q["subcategoryid"]), q),
    "getCategories": lambda q: CATEGORIES,
    "getCategories2": lambda q: CATEGORIES,
    "getCategories3": lambda q: CATEGORIES,
    "getSearchVideos": lambda q: page([v for v in VIDEOS if q["keyword"].lower() in v["title"].lower()], q),
    "insertUserVideo": lambda q: add(history, q),
    "getHistoryVideos2": lambda q: listed(history, q),
    "removeHistoryVideo": lambda q: remove(history, q),
    "addFavouriteVideo": lambda q: add(favourites, q),
    "removeFavouriteVideo": lambda q: remove(favourites, q),
    "getFavouriteVideos2": lambda q: listed(favourites, q),
    "setFavouriteVideo": lambda q: add(favourites, q) and {"favourite": True, "videos": listed(favourites, q)},
    "getSuggestedVideos2": lambda q: {"favourite": q["videoid"] in mine(favourites, q),
                                      "videos": page([v for v in where("catid", q["categoryid"]) if v["id"] != q["videoid"]], q)},
    "saveReview": keep,
    "updateVideoError": keep,
    "aboutus": lambda q: ABOUT,
    "getAdsForVideoApp": lambda q: ADS[0],
    "updateAdsSeen": keep,
    "updateBackAdsSeen": keep,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        name, q = url.path.strip("/").removesuffix(".php"), dict(parse_qsl(url.query, keep_blank_values=True))
        try:
            if name not in AD_ENDPOINTS and q.pop("dbname", None) != "rks_bodo_video":
                raise KeyError("dbname")
            answer, status = ROUTES[name](q), 200
        except Exception as e:
            answer, status = "error: %r" % e, 400
        body = (answer if isinstance(answer, str) else json.dumps(answer)).encode()
        self.send_response(status)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(("127.0.0.1", 8080), Handler).serve_forever()
