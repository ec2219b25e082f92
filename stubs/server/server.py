#!/usr/bin/env python3
"""Stand-in for TriMet's web services and Google's Directions service, which can't be had here.

Listens on this machine (port 8765, or the first argument) and answers, in the JSON shapes the
app's tasks read, from the made-up lines, stops and timetables of transit.json beside it:
  /ws/V1/stops/appID/<id>/feet/<radius>/ll/<lat>,<lng>     stops within radius feet of a point
  /ws/V1/stops/appID/<id>/locIDs/<locid>                     one stop by its ID
  /ws/V1/routeConfig/appID/<id>                              all routes
  /ws/V1/routeConfig/appID/<id>/route/<n>/dir/true           a route's directions
  /ws/V1/routeConfig/appID/<id>/route/<n>/dir/<d>/stops/true a direction's stops
  /ws/V2/arrivals/locIDs/<locid>/appID/<id>                  a stop's arrivals and detours
  /maps/api/directions/json?origin=&destination=&key=&mode=walking   a walking route
GET and POST are answered alike (the app posts).
"""
import json
import math
import os
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'transit.json')))
STOPS = {s['locid']: s for s in DATA['stops']}
ROUTES = {r['route']: r for r in DATA['routes']}
FEET_PER_METRE = 3.28084
WALKING_METRES_PER_SECOND = 1.3


def error(message):
    return {'resultSet': {'error': {'content': message}}}


def route_ref(route):
    return {'route': route['route'], 'desc': route['desc'], 'type': route['type']}


def routes_at(locid):
    return [r for r in DATA['routes'] if any(locid in d['stops'] for d in r['dirs'])]


def stop_json(stop, **extra):
    result = {k: stop[k] for k in ('locid', 'desc', 'dir', 'lat', 'lng')}
    result.update(extra)
    return result


def metres(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lng2 - lng1)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 6371000 * 2 * math.asin(math.sqrt(a))


def nearby(params):
    try:
        feet = float(params['feet'])
        lat, lng = (float(v) for v in params['ll'].split(','))
    except (KeyError, ValueError):
        return error('Bad feet or ll parameter')
    found = [s for s in DATA['stops'] if metres(lat, lng, s['lat'], s['lng']) * FEET_PER_METRE <= feet]
    found.sort(key=lambda s: metres(lat, lng, s['lat'], s['lng']))
    return {'resultSet': {'location': [
        stop_json(s, route=[route_ref(r) for r in routes_at(s['locid'])]) for s in found]}}


def stop_by_id(params):
    stop = STOPS.get(int(params['locIDs'])) if params.get('locIDs', '').isdigit() else None
    if stop is None:
        return error('Location id not found')
    return {'resultSet': {'location': [stop_json(stop, route=[route_ref(r) for r in routes_at(stop['locid'])])]}}


def stops(params):
    return stop_by_id(params) if 'locIDs' in params else nearby(params)


def detoured(route):
    return any(route['route'] in d['routes'] for d in DATA['detours'])


def route_config(params):
    if 'route' not in params:
        result = []
        for r in DATA['routes']:
            item = route_ref(r)
            if detoured(r):
                item['detour'] = True
            result.append(item)
        return {'resultSet': {'route': result}}
    route = ROUTES.get(int(params['route'])) if params['route'].isdigit() else None
    if route is None:
        return error('Route not found')
    dirs = route['dirs']
    if params.get('dir') not in (None, 'true'):
        dirs = [d for d in dirs if str(d['dir']) == params['dir']]
        if not dirs:
            return error('Direction not found')
    out = []
    for d in dirs:
        item = {'dir': d['dir'], 'desc': d['desc']}
        if params.get('stops') == 'true':
            item['stop'] = [stop_json(STOPS[l], seq=i) for i, l in enumerate(d['stops'])]
        out.append(item)
    result = route_ref(route)
    result['dir'] = out
    return {'resultSet': {'route': [result]}}


def minutes_of(clock):
    hours, minutes = clock.split(':')
    return int(hours) * 60 + int(minutes)


def arrivals(params):
    locid = int(params['locIDs']) if params.get('locIDs', '').isdigit() else None
    if locid not in STOPS:
        return error('Location id not found')
    now_ms = int(time.time() * 1000)
    local = time.localtime(now_ms / 1000)
    midnight_ms = now_ms - ((local.tm_hour * 60 + local.tm_min) * 60 + local.tm_sec) * 1000 - now_ms % 1000
    result = []
    for route in routes_at(locid):
        for d in route['dirs']:
            if locid not in d['stops']:
                continue
            offset = d['stops'].index(locid) * route['minutesBetweenStops']
            first, last = minutes_of(route['first']), minutes_of(route['last'])
            count = 0
            for day in (0, 1):
                departure = first
                while departure <= last and count < 3:
                    scheduled = midnight_ms + (day * 1440 + departure + offset) * 60000
                    departure += route['headway']
                    if scheduled < now_ms or scheduled > now_ms + 120 * 60000:
                        continue
                    count += 1
                    item = {'route': route['route'], 'locid': locid, 'dir': d['dir'],
                            'fullSign': '%s %s' % (route['desc'], d['desc']),
                            'shortSign': '%s %s' % (route['route'], d['desc']),
                            'scheduled': scheduled, 'status': 'scheduled'}
                    if scheduled <= now_ms + 30 * 60000:
                        item['status'] = 'estimated'
                        item['estimated'] = scheduled + ((locid + route['route'] + count) % 3) * 60000
                    result.append(item)
    result.sort(key=lambda a: a.get('estimated', a['scheduled']))
    served = {r['route'] for r in routes_at(locid)}
    detours = [{'id': d['id'], 'desc': d['desc'], 'route': [route_ref(ROUTES[r]) for r in d['routes']]}
               for d in DATA['detours'] if served & set(d['routes'])]
    return {'resultSet': {'arrival': result, 'detour': detours, 'queryTime': now_ms,
                          'location': [stop_json(STOPS[locid])]}}


def encode_polyline(points):
    out, last = [], (0, 0)
    for lat, lng in points:
        current = (int(round(lat * 1e5)), int(round(lng * 1e5)))
        for value in (current[0] - last[0], current[1] - last[1]):
            value = ~(value << 1) if value < 0 else value << 1
            while value >= 0x20:
                out.append(chr((0x20 | (value & 0x1f)) + 63))
                value >>= 5
            out.append(chr(value + 63))
        last = current
    return ''.join(out)


def directions(query):
    try:
        origin = [float(v) for v in query['origin'][0].split(',')]
        destination = [float(v) for v in query['destination'][0].split(',')]
        if len(origin) != 2 or len(destination) != 2:
            raise ValueError
    except (KeyError, ValueError):
        return {'status': 'INVALID_REQUEST', 'routes': []}
    if not query.get('key', [''])[0]:
        return {'status': 'REQUEST_DENIED', 'routes': []}
    # Walk along the street grid: first along the latitude, then along the longitude.
    corner = [destination[0], origin[1]]
    path = [origin, corner, destination]
    distance = metres(*origin, *corner) + metres(*corner, *destination)
    minutes = max(1, int(round(distance / WALKING_METRES_PER_SECOND / 60)))
    lats, lngs = [p[0] for p in path], [p[1] for p in path]
    return {'status': 'OK', 'routes': [{
        'overview_polyline': {'points': encode_polyline(path)},
        'bounds': {'northeast': {'lat': max(lats), 'lng': max(lngs)},
                   'southwest': {'lat': min(lats), 'lng': min(lngs)}},
        'legs': [{'distance': {'value': int(distance), 'text': '%.1f km' % (distance / 1000)},
                  'duration': {'value': minutes * 60,
                               'text': '%d min%s' % (minutes, '' if minutes == 1 else 's')}}]}]}


def answer(url):
    parts = urlsplit(url)
    if parts.path.startswith('/maps/api/directions/json'):
        return directions(parse_qs(parts.query))
    for prefix, handler in (('/ws/V1/stops/', stops), ('/ws/V1/routeConfig', route_config),
                            ('/ws/V2/arrivals/', arrivals)):
        if parts.path.startswith(prefix):
            segments = [s for s in parts.path[len(prefix):].split('/') if s]
            params = dict(zip(segments[0::2], segments[1::2]))
            return handler(params)
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        body = answer(self.path)
        data = json.dumps(body if body is not None else error('Unknown request')).encode()
        self.send_response(200 if body is not None else 404)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_POST = do_GET


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print('Stand-in transit server on http://localhost:%d' % port, flush=True)
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
